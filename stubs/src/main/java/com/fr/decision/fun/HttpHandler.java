package com.fr.decision.fun;

import com.fr.third.springframework.web.bind.annotation.RequestMethod;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the host platform's HTTP handler: served at its path for its method.
 */
public interface HttpHandler {
    RequestMethod getMethod();

    String getPath();

    /** A handler that is not public needs a signed-in user. */
    boolean isPublic();

    void handle(HttpServletRequest req, HttpServletResponse res) throws Exception;
}
