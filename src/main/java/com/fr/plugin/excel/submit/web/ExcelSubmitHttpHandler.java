/*
 * Hands the platform the Excel submit web handlers at API level 1. registerHandlers returns one
 * instance of each of the ten imported action classes, and that array is how the platform finds
 * them.
 */
package com.fr.plugin.excel.submit.web;

import com.fr.decision.fun.HttpHandler;
import com.fr.decision.fun.impl.AbstractHttpHandlerProvider;
import com.fr.plugin.excel.submit.web.handler.AddExcelSubmitTaskAction;
import com.fr.plugin.excel.submit.web.handler.DeleteExcelSubmitTasksAction;
import com.fr.plugin.excel.submit.web.handler.DownloadFailureFileAction;
import com.fr.plugin.excel.submit.web.handler.EditExcelSubmitTaskAction;
import com.fr.plugin.excel.submit.web.handler.ExeExcelSubmitTaskAction;
import com.fr.plugin.excel.submit.web.handler.GetExcelSubmitTasksAction;
import com.fr.plugin.excel.submit.web.handler.GetHtmlPageAction;
import com.fr.plugin.excel.submit.web.handler.GetTaskProcessAction;
import com.fr.plugin.excel.submit.web.handler.PrepareExcelSubmitAction;
import com.fr.plugin.excel.submit.web.handler.VerifyExcelSubmitAction;
import com.fr.stable.fun.mark.API;

@API(level = 1)
public class ExcelSubmitHttpHandler extends AbstractHttpHandlerProvider {
    @Override
    public HttpHandler[] registerHandlers() {
        // A new array of new handler instances is built on each call; a handler missing from this
        // list is not served.
        return new HttpHandler[]{
                new AddExcelSubmitTaskAction(),
                new DeleteExcelSubmitTasksAction(),
                new DownloadFailureFileAction(),
                new EditExcelSubmitTaskAction(),
                new ExeExcelSubmitTaskAction(),
                new GetExcelSubmitTasksAction(),
                new GetTaskProcessAction(),
                new PrepareExcelSubmitAction(),
                new VerifyExcelSubmitAction(),
                new GetHtmlPageAction()
        };
    }

    @Override
    public int currentAPILevel() {
        return 1;
    }

    @Override
    public String mark4Provider() {
        // The fully qualified class name serves as the provider's mark.
        return this.getClass().getName();
    }
}
