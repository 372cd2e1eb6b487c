/*
 * Handles DELETE requests to /excel/submit/tasks. Once the feature license is confirmed, the body
 * is parsed as a JSON array of task ids and the whole list goes to the service in one call. A
 * plain success response with no data is then written.
 */
package com.fr.plugin.excel.submit.web.handler;

import com.fr.decision.fun.impl.BaseHttpHandler;
import com.fr.decision.webservice.Response;
import com.fr.decision.webservice.exception.general.FunctionNotSupportException;
import com.fr.license.function.VT4FR;
import com.fr.plugin.excel.submit.web.service.ReportExcelSubmitService;
import com.fr.plugin.excel.submit.web.utils.Utils;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;
import com.fr.third.springframework.web.bind.annotation.RequestMethod;
import com.fr.web.utils.WebUtils;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 删除Excel提交任务
 */
public class DeleteExcelSubmitTasksAction extends BaseHttpHandler {

    @Override
    public RequestMethod getMethod() {
        return RequestMethod.DELETE;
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

        ObjectMapper mapper = new ObjectMapper();

        // The ids arrive in the request body, not as query parameters, so a client must send the
        // DELETE with a JSON array body such as ["a","b"].
        byte[] json = Utils.getInfoFromRequest(req);
        // Binding to the raw List class gives Jackson no element type, so the elements are strings
        // only when the array holds JSON strings.
        List<String> taskIdList = mapper.readValue(json, List.class);

        ReportExcelSubmitService.getInstance().deleteExcelSubmitTasks(taskIdList);
        WebUtils.printAsString(res, mapper.writeValueAsString(Response.success()));
    }
}
