/*
 * Checks that, without a licence, each handler the plug-in registers refuses by throwing
 * FunctionNotSupportException, except the HTML page action, which instead writes a page. Handlers
 * get a null request and a proxied response whose only answered method is getWriter, backed by an
 * in-memory buffer. The buffer is then expected to hold the "Unavailable" and "Excel Import"
 * texts.
 */
package com.fr.plugin.excel.submit.web;

import com.fr.decision.fun.HttpHandler;
import com.fr.decision.webservice.exception.general.FunctionNotSupportException;
import com.fr.plugin.excel.submit.web.handler.GetHtmlPageAction;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletResponse;

import org.junit.Assert;
import org.junit.Test;

public class ExcelSubmitHttpHandlerTest {

    @Test
    public void everyHandlerRefusesWithoutTheLicence() throws Exception {
        StringWriter page = new StringWriter();
        final PrintWriter writer = new PrintWriter(page);
        // Every response method other than getWriter returns null, so the page action can only
        // write through the shared writer.
        HttpServletResponse res = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{HttpServletResponse.class},
                (proxy, method, args) -> "getWriter".equals(method.getName()) ? writer : null);
        int refused = 0;
        // the licence check comes before the request is read, so no request is needed
        for (HttpHandler handler : new ExcelSubmitHttpHandler().registerHandlers()) {
            // The page action is not expected to throw; it answers the refusal as page text,
            // checked at the end.
            if (handler instanceof GetHtmlPageAction) {
                handler.handle(null, res);
                continue;
            }
            try {
                handler.handle(null, res);
                Assert.fail(handler.getMethod() + " " + handler.getPath() + " was served");
            } catch (FunctionNotSupportException expected) {
                refused++;
            }
        }
        // Nine is the number of registered handlers other than the page action; adding or removing
        // a handler changes this count.
        Assert.assertEquals(9, refused);
        Assert.assertTrue(page.toString(), page.toString().contains("Unavailable"));
        Assert.assertTrue(page.toString(), page.toString().contains("Excel Import"));
    }
}
