package com.fr.host;

import com.fr.cache.AttachmentSource;
import com.fr.decision.authority.AuthorityContext;
import com.fr.decision.fun.HttpHandler;
import com.fr.decision.fun.impl.AbstractAuthorityExpandTypesProvider;
import com.fr.decision.fun.impl.AbstractHttpHandlerProvider;
import com.fr.decision.fun.impl.AbstractURLAliasProvider;
import com.fr.decision.webservice.Response;
import com.fr.decision.webservice.url.alias.URLAlias;
import com.fr.locale.InterProviderFactory;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.context.PluginContexts;
import com.fr.plugin.observer.inner.AbstractPluginLifecycleMonitor;
import com.fr.stable.StringUtils;
import com.fr.stable.fun.impl.AbstractClusterForwardProvider;
import com.fr.stable.fun.impl.AbstractLocaleFinder;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;
import com.fr.web.core.ErrorHandlerHelper;
import com.fr.web.core.cluster.ClusterStatusHelper;
import com.fr.web.utils.WebUtils;

import org.eclipse.jetty.http.MimeTypes;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.IO;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the host platform: the example host. It reads plugin.xml, creates each class that
 * it names and registers it by type, runs the plug-in and serves it on localhost with Jetty;
 * Ctrl-C runs the plug-in's beforeStop.
 */
public class ExampleHost extends HttpServlet {
    private final List<HttpHandler> handlers = new ArrayList<HttpHandler>();
    private final Map<String, String> aliases = new HashMap<String, String>();
    private AbstractClusterForwardProvider forward;
    private AbstractPluginLifecycleMonitor monitor;

    /** Reads plugin.xml from the classpath and registers each class it names. */
    public static ExampleHost load() throws Exception {
        ExampleHost host = new ExampleHost();
        InputStream in = ExampleHost.class.getResourceAsStream("/plugin.xml");
        Element plugin = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        in.close();
        NodeList classes = plugin.getElementsByTagName("*");
        for (int i = 0; i < classes.getLength(); i++) {
            Element element = (Element) classes.item(i);
            Class<?> type = Class.forName(element.getAttribute("class"));
            // a function recorder is a class whose marked methods the host counts: loaded, not created
            if (!"function-recorder".equals(element.getTagName())) {
                host.register(type.getDeclaredConstructor().newInstance());
            }
        }
        FineLoggerFactory.getLogger().info("Loaded plug-in " + plugin.getAttribute("id") + " (" + plugin.getAttribute("name")
                + " " + plugin.getAttribute("version") + ") from plugin.xml: " + classes.getLength() + " classes");
        return host;
    }

    private void register(Object extension) {
        if (extension instanceof AbstractHttpHandlerProvider) {
            handlers.addAll(Arrays.asList(((AbstractHttpHandlerProvider) extension).registerHandlers()));
        } else if (extension instanceof AbstractURLAliasProvider) {
            for (URLAlias alias : ((AbstractURLAliasProvider) extension).registerAlias()) {
                aliases.put(alias.getAliasPath(), alias.getTargetPath());
            }
        } else if (extension instanceof AbstractClusterForwardProvider) {
            forward = (AbstractClusterForwardProvider) extension;
        } else if (extension instanceof AbstractAuthorityExpandTypesProvider) {
            AuthorityContext.getInstance().registerExpandTypes((AbstractAuthorityExpandTypesProvider) extension);
        } else if (extension instanceof AbstractLocaleFinder) {
            InterProviderFactory.registerLocaleFinder((AbstractLocaleFinder) extension);
        } else if (extension instanceof AbstractPluginLifecycleMonitor) {
            monitor = (AbstractPluginLifecycleMonitor) extension;
        } else {
            throw new IllegalArgumentException("No host type for " + extension.getClass().getName());
        }
    }

    @Override
    protected void service(HttpServletRequest request, HttpServletResponse res) throws IOException {
        HttpServletRequest req = new HttpServletRequestWrapper(request) {
            @Override
            public String getRemoteUser() {
                return HostSettings.user();
            }

            @Override
            public String getMethod() {
                boolean put = "POST".equals(super.getMethod()) && "PUT".equalsIgnoreCase(getHeader("X-HTTP-Method-Override"));
                return put ? "PUT" : super.getMethod();
            }
        };
        String path = req.getRequestURI();
        try {
            if (path.startsWith("/assets/")) {
                InputStream in = ExampleHost.class.getClassLoader().getResourceAsStream(path.substring("/assets/".length()));
                if (in == null) {
                    res.sendError(HttpServletResponse.SC_NOT_FOUND);
                    return;
                }
                res.setContentType(new MimeTypes().getMimeByExtension(path));
                IO.copy(in, res.getOutputStream());
                in.close();
                return;
            }
            if ("POST".equals(req.getMethod()) && "/attachments".equals(path)) {
                String id = AttachmentSource.putAttachment(req.getParameter("filename"), IO.readBytes(req.getInputStream()));
                WebUtils.printAsString(res, new ObjectMapper().writeValueAsString(Response.ok(id)));
                return;
            }
            String route = aliases.containsKey(path) ? aliases.get(path) : path;
            HttpHandler handler = null;
            for (HttpHandler each : handlers) {
                if (each.getMethod().name().equals(req.getMethod()) && each.getPath().equals(route)) {
                    handler = each;
                    break;
                }
            }
            if (handler == null) {
                res.sendError(HttpServletResponse.SC_NOT_FOUND);
            } else if (!handler.isPublic() && StringUtils.isEmpty(req.getRemoteUser())) {
                res.sendError(HttpServletResponse.SC_UNAUTHORIZED);
            } else {
                // one node: a request bound to another node's data cannot be forwarded
                if (forward != null && forward.accept(req)) {
                    String target = forward.getTargetNodeID(forward.getKey(req));
                    if (target != null && !target.equals(ClusterStatusHelper.getCurrentNodeId())) {
                        throw new IllegalStateException("Node " + target + " is not in this one-node cluster");
                    }
                }
                handler.handle(req, res);
            }
        } catch (Exception e) {
            ErrorHandlerHelper.getErrorHandler().error(req, res, e);
        }
    }

    public static void main(String[] args) throws Exception {
        final ExampleHost host = load();
        host.monitor.afterRun(PluginContexts.currentContext());
        FineLoggerFactory.getLogger().info("Ran afterRun of " + host.monitor.getClass().getName());
        final Server server = new Server(new InetSocketAddress("127.0.0.1", HostSettings.port()));
        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(new ServletHolder(host), "/*");
        server.setHandler(context);
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                host.monitor.beforeStop(PluginContexts.currentContext());
                // the logging system may already be shut down by its own hook: print directly
                System.err.println("Ran beforeStop of " + host.monitor.getClass().getName());
                try {
                    server.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
        server.start();
        FineLoggerFactory.getLogger().info("Serving on http://127.0.0.1:" + HostSettings.port() + "/excel/submit");
        server.join();
    }
}
