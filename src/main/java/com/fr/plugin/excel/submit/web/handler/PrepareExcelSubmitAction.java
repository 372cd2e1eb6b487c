/*
 * Handles GET requests to /excel/submit/preparation, the step that readies one task and one
 * attachment for submission. Both ids come from the query string and go to the service together
 * with the request and response. The map the service returns is written as an ok response.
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
 * 准备Excel提交
 */
public class PrepareExcelSubmitAction extends BaseHttpHandler {

    @Override
    public RequestMethod getMethod() {
        return RequestMethod.GET;
    }

    @Override
    public String getPath() {
        return "/excel/submit/preparation";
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

        String taskId = NetworkHelper.getHTTPRequestParameter(req, "taskId");
        String attachId = NetworkHelper.getHTTPRequestParameter(req, "attachId");

        // The request and response are passed along with the ids, so the service can use them
        // directly before this handler writes its JSON reply.
        Map<String, Object> map = ReportExcelSubmitService.getInstance().prepareExcelSubmit(req, res, taskId, attachId);
        WebUtils.printAsString(res, new ObjectMapper().writeValueAsString(Response.ok(map)));
    }
}
