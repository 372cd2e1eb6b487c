package com.fr.web.utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the host platform's web helpers: request parameters and text answers.
 */
public class WebUtils {
    /** Writes the text as the answer: JSON when it starts like JSON, HTML otherwise. */
    public static void printAsString(HttpServletResponse res, String text) throws IOException {
        if (res.getContentType() == null) {
            boolean json = text.startsWith("{") || text.startsWith("[");
            res.setContentType(json ? "application/json;charset=UTF-8" : "text/html;charset=UTF-8");
        }
        res.getWriter().print(text);
        res.getWriter().flush();
    }

    public static String getHTTPRequestParameter(HttpServletRequest req, String name) {
        return req.getParameter(name);
    }

    /** The request's parameters, the first value of each. */
    public static Map<String, Object> parameters4SessionIDInfor(HttpServletRequest req) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (Map.Entry<String, String[]> entry : req.getParameterMap().entrySet()) {
            map.put(entry.getKey(), entry.getValue().length == 0 ? null : entry.getValue()[0]);
        }
        return map;
    }
}
