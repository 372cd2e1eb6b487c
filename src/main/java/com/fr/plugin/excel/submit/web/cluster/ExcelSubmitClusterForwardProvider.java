/*
 * Routes Excel submit requests in a cluster to the node that owns their submit process. accept
 * decides by URI whether a request is routed at all. getKey reads its processId parameter, and
 * getTargetNodeID asks SubmitProcessInfoManager which node holds that process.
 */
package com.fr.plugin.excel.submit.web.cluster;

import com.fr.plugin.excel.submit.SubmitProcessInfoManager;
import com.fr.plugin.excel.submit.web.URIConstants;
import com.fr.stable.fun.impl.AbstractClusterForwardProvider;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;

import org.jetbrains.annotations.Nullable;

public class ExcelSubmitClusterForwardProvider extends AbstractClusterForwardProvider {
    @Nullable
    @Override
    public String getTargetNodeID(String processId) {
        // May return null, as the annotation allows.
        return SubmitProcessInfoManager.getTargetNodeId(processId);
    }

    @Override
    public String getKey(HttpServletRequest httpServletRequest) {
        return WebUtils.getHTTPRequestParameter(httpServletRequest, URIConstants.PROCESS_ID);
    }

    @Override
    public boolean accept(HttpServletRequest httpServletRequest) {
        String requestURI = httpServletRequest.getRequestURI();
        // Matching is by substring, so any URI that contains one of these five paths anywhere,
        // including longer paths beneath them, is forwarded.
        return requestURI.contains(URIConstants.FAILURE_FILE)
                || requestURI.contains(URIConstants.EXECUTION)
                || requestURI.contains(URIConstants.PROCESS)
                || requestURI.contains(URIConstants.VERIFICATION)
                || requestURI.contains(URIConstants.PREPARATION);
    }
}
