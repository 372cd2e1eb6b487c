/*
 * Handles POST requests to /excel/submit/execution, which run the submission step for one process.
 * The processId comes from the request parameters, and the user name is resolved from the login
 * information on the request. Both go to the service, and the map it returns is written back
 * inside an ok response.
 */
package com.fr.plugin.excel.submit.web.handler;

import com.fr.data.NetworkHelper;
import com.fr.decision.fun.impl.BaseHttpHandler;
import com.fr.decision.webservice.Response;
import com.fr.decision.webservice.exception.general.FunctionNotSupportException;
import com.fr.decision.webservice.v10.login.LoginService;
import com.fr.license.function.VT4FR;
import com.fr.plugin.excel.submit.web.service.ReportExcelSubmitService;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;
import com.fr.third.springframework.web.bind.annotation.RequestMethod;
import com.fr.web.utils.WebUtils;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 执行校验、提交
 */
public class ExeExcelSubmitTaskAction extends BaseHttpHandler {

    @Override
    public RequestMethod getMethod() {
        return RequestMethod.POST;
    }

    @Override
    public String getPath() {
        return "/excel/submit/execution";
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
        // The user name comes from the request's login state rather than from a client parameter,
        // so the caller cannot choose which user the service is told ran the submission.
        String username = LoginService.getInstance().getUserNameFromRequest(req);

        Map<String, Object> map = ReportExcelSubmitService.getInstance().exeExcelSubmit(processId, username);
        WebUtils.printAsString(res, new ObjectMapper().writeValueAsString(Response.ok(map)));
    }
}
