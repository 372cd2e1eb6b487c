/*
 * Handles GET requests to /excel/submit/process, returning the progress and result of one process.
 * The process is picked by the processId query parameter. The map the service produces is wrapped
 * in an ok response without changes.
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
 * 获取任务执行的过程和结果
 */
public class GetTaskProcessAction extends BaseHttpHandler {

    @Override
    public RequestMethod getMethod() {
        return RequestMethod.GET;
    }

    @Override
    public String getPath() {
        return "/excel/submit/process";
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

        // This is the same processId parameter that the verification, execution and failure-file
        // endpoints read, so all of them refer to a process in the same way.
        String processId = NetworkHelper.getHTTPRequestParameter(req, "processId");

        // The result map allows non-string values, like the maps returned by the preparation,
        // verification and execution endpoints.
        Map<String, Object> taskExecution = ReportExcelSubmitService.getInstance().getExcelSubmitProcess(processId);
        WebUtils.printAsString(res, new ObjectMapper().writeValueAsString(Response.ok(taskExecution)));
    }
}
