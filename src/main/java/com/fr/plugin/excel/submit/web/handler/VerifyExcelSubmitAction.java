/*
 * Handles POST requests to /excel/submit/verification, which check one process before it is
 * submitted. The processId is read from the request parameters and passed to the service together
 * with the request itself. The map the service returns goes back in an ok response.
 */
package com.fr.plugin.excel.submit.web.handler;

import com.fr.data.NetworkHelper;
import com.fr.decision.fun.impl.BaseHttpHandler;
import com.fr.decision.webservice.Response;
import com.fr.decision.webservice.exception.general.FunctionNotSupportException;
import com.fr.license.function.VT4FR;
import com.fr.plugin.excel.submit.web.service.ReportExcelSubmitService;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;
import com.fr.third.springframework.web.bind.annotation.RequestMethod;
import com.fr.web.utils.WebUtils;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 校验Excel提交
 */
public class VerifyExcelSubmitAction extends BaseHttpHandler {

    @Override
    public RequestMethod getMethod() {
        return RequestMethod.POST;
    }

    @Override
    public String getPath() {
        return "/excel/submit/verification";
    }

    @Override
    public boolean isPublic() {
        return false;
    }

    @Override
    public void handle(HttpServletRequest req, HttpServletResponse res) throws Exception {
        if (!VT4FR.MultiExcelImport.isSupport()) {
            throw new FunctionNotSupportException();
        }

        String processId = NetworkHelper.getHTTPRequestParameter(req, "processId");

        // Only the request is passed, not the response, so the service can read from the call
        // while all output is the JSON written here.
        Map<String, Object> map = ReportExcelSubmitService.getInstance().verifyExcelSubmit(req, processId);
        WebUtils.printAsString(res, new ObjectMapper().writeValueAsString(Response.ok(map)));
    }
}
