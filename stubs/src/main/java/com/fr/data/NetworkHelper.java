package com.fr.data;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the host platform's network helper: reads a request parameter.
 */
public class NetworkHelper {
    public static String getHTTPRequestParameter(HttpServletRequest req, String name) {
        return req.getParameter(name);
    }
}
