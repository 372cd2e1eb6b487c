/*
 * Handles PUT requests to /excel/submit/task, the same path that AddExcelSubmitTaskAction serves
 * for POST, so only the HTTP method separates editing from creating. After the license check, the
 * body is bound to an ExcelSubmitTaskBean and passed to the service's edit call. Unlike the add
 * handler, it answers with a bare success response that carries no task data.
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
 * 修改Excel提交任务
 */
public class EditExcelSubmitTaskAction extends BaseHttpHandler {

    @Override
    public RequestMethod getMethod() {
        return RequestMethod.PUT;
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
        if (!VT4FR.MultiExcelImport.isSupport()) {
            throw new FunctionNotSupportException();
        }

        ObjectMapper mapper = new ObjectMapper();

        // The body is bound in the same way as in the add handler, so both endpoints accept the
        // same JSON shape for a task.
        byte[] json = Utils.getInfoFromRequest(req);
        ExcelSubmitTaskBean excelSubmitTaskBean = mapper.readValue(json, ExcelSubmitTaskBean.class);

        ReportExcelSubmitService.getInstance().editExcelSubmitTask(excelSubmitTaskBean);
        WebUtils.printAsString(res, mapper.writeValueAsString(Response.success()));
    }
}
