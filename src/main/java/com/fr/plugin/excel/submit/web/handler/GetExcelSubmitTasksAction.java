/*
 * Handles GET requests to /excel/submit/tasks and returns a list of task beans. The keyword query
 * parameter and the current user's id are both handed to the service, which builds the list. The
 * resulting beans are serialized inside an ok response.
 */
package com.fr.plugin.excel.submit.web.handler;

import com.fr.data.NetworkHelper;
import com.fr.decision.fun.impl.BaseHttpHandler;
import com.fr.decision.webservice.Response;
import com.fr.decision.webservice.exception.general.FunctionNotSupportException;
import com.fr.decision.webservice.v10.user.UserService;
import com.fr.license.function.VT4FR;
import com.fr.plugin.excel.submit.web.bean.ExcelSubmitTaskBean;
import com.fr.plugin.excel.submit.web.service.ReportExcelSubmitService;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;
import com.fr.third.springframework.web.bind.annotation.RequestMethod;
import com.fr.web.utils.WebUtils;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 获取所有Excel提交任务
 */
public class GetExcelSubmitTasksAction extends BaseHttpHandler {

    @Override
    public RequestMethod getMethod() {
        return RequestMethod.GET;
    }

    @Override
    public String getPath() {
        return "/excel/submit/tasks";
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

        // The keyword is passed through unchanged, so the service alone decides how an absent or
        // empty keyword is treated.
        String keyword = NetworkHelper.getHTTPRequestParameter(req, "keyword");

        // The user id is resolved from the request, so the id the service receives is always the
        // caller's own and cannot be supplied by the client.
        String userId = UserService.getInstance().getCurrentUserId(req);

        // Each task is a bean, so Jackson writes it through its getters.
        List<ExcelSubmitTaskBean> excelSubmitTasks = ReportExcelSubmitService.getInstance().getExcelSubmitTasks(userId, keyword);

        WebUtils.printAsString(res, new ObjectMapper().writeValueAsString(Response.ok(excelSubmitTasks)));
    }
}
