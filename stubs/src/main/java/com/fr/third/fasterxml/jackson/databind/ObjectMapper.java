package com.fr.third.fasterxml.jackson.databind;

/**
 * Stand-in for the host platform's JSON mapper: Jackson's own, with nothing added.
 */
public class ObjectMapper extends com.fasterxml.jackson.databind.ObjectMapper {
}
