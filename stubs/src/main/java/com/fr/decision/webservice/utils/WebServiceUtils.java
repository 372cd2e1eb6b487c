package com.fr.decision.webservice.utils;

import com.fr.base.ServerConfig;
import com.fr.decision.authority.data.User;
import com.fr.decision.config.AppearanceConfig;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host platform's web service helpers: pages and the data that they start with.
 */
public class WebServiceUtils {
    public static String generateUnavailableWebPage(String title, String description, String solution) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head>\n<body>"
                + "<h1>" + title + "</h1>\n<p>" + description + "</p>\n<p>" + solution + "</p></body></html>";
    }

    public static Map<String, Object> createInitializeData(User user) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", user.getId());
        map.put("userName", user.getUserName());
        return map;
    }

    public static Map<String, Object> createSystemConfig() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("charset", ServerConfig.getInstance().getServerCharset());
        map.put("title", AppearanceConfig.getInstance().getPlatformTitle());
        return map;
    }

    /** Reads the classpath file and fills each ${key} of the map with its value. */
    public static String parseWebPageResource(String path, Map<String, Object> map) throws IOException {
        InputStream in = WebServiceUtils.class.getResourceAsStream(path.startsWith("/") ? path : "/" + path);
        if (in == null) {
            throw new FileNotFoundException(path);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        String page = new String(out.toByteArray(), StandardCharsets.UTF_8);
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            page = page.replace("${" + entry.getKey() + "}", String.valueOf(entry.getValue()));
        }
        return page;
    }
}
