package com.fr.web.core;

import com.fr.log.FineLoggerFactory;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the host platform's error handler: logs the error and, while nothing has been
 * sent yet, answers HTTP 500 with {"errorCode": exception class, "errorMsg": message}.
 */
public class ErrorHandlerHelper {
    private static final ErrorHandlerHelper INSTANCE = new ErrorHandlerHelper();

    public static ErrorHandlerHelper getErrorHandler() {
        return INSTANCE;
    }

    public void error(HttpServletRequest req, HttpServletResponse res, Throwable e) throws IOException {
        String where = req.getMethod() + " " + req.getRequestURI() + ": " + e;
        FineLoggerFactory.getLogger().error(where);
        FineLoggerFactory.getLogger().debug(where, e);
        if (res.isCommitted()) {
            return;
        }
        res.reset();
        res.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        res.setContentType("application/json;charset=UTF-8");
        Map<String, String> body = new LinkedHashMap<String, String>();
        body.put("errorCode", e.getClass().getSimpleName());
        body.put("errorMsg", e.getMessage());
        res.getWriter().print(new ObjectMapper().writeValueAsString(body));
    }
}
