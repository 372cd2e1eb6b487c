/*
 * Handles GET requests to /excel/submit/failure/file, which return the failure file for one
 * process. The handler writes no response of its own. It reads processId from the request
 * parameters and hands the request and response to the service, which produces the download.
 */
package com.fr.plugin.excel.submit.web.handler;

import com.fr.data.NetworkHelper;
import com.fr.decision.fun.impl.BaseHttpHandler;
import com.fr.decision.webservice.exception.general.FunctionNotSupportException;
import com.fr.license.function.VT4FR;
import com.fr.plugin.excel.submit.web.service.ReportExcelSubmitService;
import com.fr.third.springframework.web.bind.annotation.RequestMethod;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 下载校验/提交失败的Excel文件
 */
public class DownloadFailureFileAction extends BaseHttpHandler {

    @Override
    public RequestMethod getMethod() {
        return RequestMethod.GET;
    }

    @Override
    public String getPath() {
        return "/excel/submit/failure/file";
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

        // No ObjectMapper or JSON reply is used here, because the service writes the response body
        // itself.
        ReportExcelSubmitService.getInstance().downloadExcelSubmitFailureFile(req, res, processId);
    }
}
