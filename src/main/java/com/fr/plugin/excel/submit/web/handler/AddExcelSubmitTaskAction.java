/*
 * Handles POST requests to /excel/submit/task, which create an Excel submit task. After the
 * license check, the request body is read as bytes and bound by Jackson to an ExcelSubmitTaskBean.
 * The bean is passed to the ReportExcelSubmitService singleton, and the task the service returns
 * is written back inside an ok response.
 */
package com.fr.plugin.excel.submit.web.handler;

import com.fr.decision.fun.impl.BaseHttpHandler;
import com.fr.decision.webservice.Response;
import com.fr.decision.webservice.exception.general.FunctionNotSupportException;
import com.fr.license.function.VT4FR;
import com.fr.plugin.excel.submit.web.bean.ExcelSubmitTaskBean;
import com.fr.plugin.excel.submit.web.service.ReportExcelSubmitService;
import com.fr.plugin.excel.submit.web.utils.Utils;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;
import com.fr.third.springframework.web.bind.annotation.RequestMethod;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 添加Excel提交任务
 */
public class AddExcelSubmitTaskAction extends BaseHttpHandler {

    @Override
    public RequestMethod getMethod() {
        return RequestMethod.POST;
    }

    @Override
    public String getPath() {
        return "/excel/submit/task";
    }

    @Override
    public boolean isPublic() {
        return false;
    }

    @Override
    public void handle(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // The license check runs before the body is read, so an unlicensed call fails without
        // parsing any input.
        if (!VT4FR.MultiExcelImport.isSupport()) {
            throw new FunctionNotSupportException();
        }

        ObjectMapper mapper = new ObjectMapper();

        byte[] json = Utils.getInfoFromRequest(req);
        ExcelSubmitTaskBean excelSubmitTaskBean = mapper.readValue(json, ExcelSubmitTaskBean.class);

        // The response carries the bean the service returns, not the parsed request bean, so any
        // values the service sets while adding reach the client.
        ExcelSubmitTaskBean addedTask = ReportExcelSubmitService.getInstance().addExcelSubmitTask(excelSubmitTaskBean);
        WebUtils.printAsString(res, mapper.writeValueAsString(Response.ok(addedTask)));
    }
}
