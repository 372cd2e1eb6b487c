package com.fr.third.springframework.web.bind.annotation;

/**
 * Stand-in for the host platform's HTTP methods.
 */
public enum RequestMethod {
    GET, POST, PUT, DELETE
}
