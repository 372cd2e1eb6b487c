/*
 * Serves the browser page at /excel/submit by filling the submit.html template with a map of
 * values. The map holds the logged-in user's initial data, the system config, the server charset,
 * the platform title, and style and script tags for the resources of ExcelSubmitComponent. When
 * the license lacks the feature, the handler renders a localized unavailable page instead of
 * throwing, because the caller here is a browser expecting HTML.
 */
package com.fr.plugin.excel.submit.web.handler;

import com.fr.base.ServerConfig;
import com.fr.decision.authority.data.User;
import com.fr.decision.config.AppearanceConfig;
import com.fr.decision.fun.impl.BaseHttpHandler;
import com.fr.decision.webservice.utils.WebServiceUtils;
import com.fr.decision.webservice.v10.user.UserService;
import com.fr.license.function.VT4FR;
import com.fr.locale.InterProviderFactory;
import com.fr.plugin.excel.submit.web.resources.ExcelSubmitComponent;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;
import com.fr.third.springframework.web.bind.annotation.RequestMethod;
import com.fr.web.struct.AtomBuilder;
import com.fr.web.struct.PathGroup;
import com.fr.web.utils.WebUtils;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 获取HTML页面
 */
public class GetHtmlPageAction extends BaseHttpHandler {

    @Override
    public RequestMethod getMethod() {
        return RequestMethod.GET;
    }

    @Override
    public String getPath() {
        return "/excel/submit";
    }

    @Override
    public boolean isPublic() {
        return false;
    }

    @Override
    public void handle(HttpServletRequest req, HttpServletResponse res) throws Exception {
        if (!VT4FR.MultiExcelImport.isSupport()) {
            // A browser that navigates here gets an HTML error page built from localized title,
            // message and solution texts, instead of the exception the JSON handlers throw.
            WebUtils.printAsString(res, WebServiceUtils.generateUnavailableWebPage(
                    InterProviderFactory.getProvider().getLocText("Fine-Dec_Default_Error_Tip"),
                    InterProviderFactory.getProvider().getLocText("Dec-Error-Use_Unsupported_Function", new String[]{
                            InterProviderFactory.getProvider().getLocText("Dec-Function_Excel_Import")
                    }),
                    InterProviderFactory.getProvider().getLocText("Fine-Dec_Default_Solution")));
            // Without this return, the normal page would also be written into the same response
            // after the error page.
            return;
        }

        Map<String, Object> map = new HashMap<String, Object>();
        ObjectMapper mapper = new ObjectMapper();

        // The user is looked up from the request cookie. When none is found, the personal entry is
        // simply left out of the map while the other entries are still filled.
        User user = UserService.getInstance().getUserByRequestCookie(req);
        if (user != null) {
            map.put("personal", mapper.writeValueAsString(WebServiceUtils.createInitializeData(user)));
        }
        map.put("system", mapper.writeValueAsString(WebServiceUtils.createSystemConfig()));
        map.put("charset", ServerConfig.getInstance().getServerCharset());
        map.put("title", AppearanceConfig.getInstance().getPlatformTitle());
        // A single PathGroup built from the component key supplies both the stylesheet tags and
        // the script tags, so the two always come from the same registered component.
        PathGroup pathGroup = AtomBuilder.create().buildAssembleFilePath(ExcelSubmitComponent.KEY);
        map.put("styleTag", AtomBuilder.create().toHtmlTag(pathGroup.toStylePathGroup()));
        map.put("scriptTag", AtomBuilder.create().toHtmlTag(pathGroup.toScriptPathGroup()));

        // The map and the classpath path of the template go to the platform's page parser, and the
        // HTML it produces is written to the response.
        WebUtils.printAsString(res, WebServiceUtils.parseWebPageResource("/com/fr/plugin/excel/submit/web/resources/submit.html", map));
    }
}
