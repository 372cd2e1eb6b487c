/*
 * Checks which requests the cluster forward provider sends to another node and where. The paths
 * that act on a running import (preparation, verification, execution, process and failure file)
 * are accepted, while the task list and the bare root are not. The forward key is the request's
 * processId parameter, and the target node is the one recorded when that process was registered.
 * An unknown key yields no target.
 */
package com.fr.plugin.excel.submit.web.cluster;

import com.fr.plugin.excel.submit.ExcelSubmitManager;
import com.fr.plugin.excel.submit.SubmitProcess;

import javax.servlet.http.HttpServletRequest;

import org.easymock.EasyMock;
import org.junit.Assert;
import org.junit.Test;

public class ExcelSubmitClusterForwardProviderTest {
    private final ExcelSubmitClusterForwardProvider provider = new ExcelSubmitClusterForwardProvider();

    /**
     * An EasyMock request that answers getRequestURI and the processId parameter any number of
     * times; replay switches it from recording to answering.
     */
    private static HttpServletRequest request(String uri, String processId) {
        HttpServletRequest request = EasyMock.mock(HttpServletRequest.class);
        EasyMock.expect(request.getRequestURI()).andReturn(uri).anyTimes();
        EasyMock.expect(request.getParameter("processId")).andReturn(processId).anyTimes();
        EasyMock.replay(request);
        return request;
    }

    @Test
    public void processBoundPathsAreForwarded() {
        for (String path : new String[]{"/excel/submit/preparation", "/excel/submit/verification",
                "/excel/submit/execution", "/excel/submit/process", "/excel/submit/failure/file"}) {
            // The path is the assertion message, so a failure names the path that was not
            // forwarded.
            Assert.assertTrue(path, provider.accept(request(path, null)));
        }
        // Task listing and the root path are not bound to a process, so they stay on the receiving
        // node.
        Assert.assertFalse(provider.accept(request("/excel/submit/tasks", null)));
        Assert.assertFalse(provider.accept(request("/excel/submit", null)));
    }

    @Test
    public void targetIsTheNodeHoldingTheProcess() throws Exception {
        // The node property is set only while the process is added, so the registration records
        // "node-7"; the finally block clears it for other tests.
        System.setProperty("host.node", "node-7");
        try {
            ExcelSubmitManager.addSubmitProcess("forward-p1", new SubmitProcess("t1", null, null));
        } finally {
            System.clearProperty("host.node");
        }
        // The key comes from the processId parameter, not from the path.
        String key = provider.getKey(request("/excel/submit/process", "forward-p1"));

        Assert.assertEquals("forward-p1", key);
        Assert.assertEquals("node-7", provider.getTargetNodeID(key));
        // A process id that was never registered gives no target node.
        Assert.assertNull(provider.getTargetNodeID("unknown"));
        // Removal keeps the shared static process map clean for later tests.
        ExcelSubmitManager.removeSubmitProcess("forward-p1");
    }
}
