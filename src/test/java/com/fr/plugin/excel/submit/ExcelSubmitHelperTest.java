/*
 * Tests ExcelSubmitHelper.submit for a verified process and then a failed one. PowerMock replaces
 * the static calls on ExcelSubmitManager, AuthorityContext, ReportWebUtils and SubmitHelper. The
 * first call, in state VARIFY_SUCCESS, expects one queue join, one ahead-check returning true, one
 * parameter build, one SubmitHelper.submit and one removal each of the process and its queue
 * entry, and must return success true. The second call, after the state is switched to
 * VARIFY_FAIL, must return an error message naming the state. Since those expectations allow only
 * one call, the failing submit must not repeat any of them.
 */
package com.fr.plugin.excel.submit;

import com.fr.decision.authority.AuthorityContext;
import com.fr.decision.authority.controller.DefaultAuthorityController;
import com.fr.decision.authority.data.Authority;
import com.fr.main.TemplateWorkBook;
import com.fr.main.workbook.WriteWorkBook;
import com.fr.plugin.excel.submit.expander.data.ExcelSubmitTaskExpandRecord;
import com.fr.report.write.SubmitHelper;
import com.fr.web.core.ReportWebUtils;

import java.util.HashMap;
import java.util.Map;

import org.easymock.EasyMock;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.powermock.api.easymock.PowerMock;
import org.powermock.core.classloader.annotations.PrepareForTest;
import org.powermock.modules.junit4.PowerMockRunner;

import static org.easymock.EasyMock.expect;
import static org.easymock.EasyMock.replay;
import static org.easymock.EasyMock.verify;
import static org.junit.Assert.assertEquals;
import static org.powermock.api.easymock.PowerMock.expectLastCall;
import static org.powermock.api.easymock.PowerMock.mockStatic;
import static org.powermock.api.easymock.PowerMock.replayAll;
import static org.powermock.api.easymock.PowerMock.verifyAll;

@RunWith(PowerMockRunner.class)
@PrepareForTest({ExcelSubmitManager.class, AuthorityContext.class, ReportWebUtils.class, SubmitHelper.class})
public class ExcelSubmitHelperTest {
    @Test
    public void testSubmit() throws Exception {
        String processId = "processId";
        String fineUserName = "fineUserName";
        String taskId = "taskId";
        WriteWorkBook book = EasyMock.mock(WriteWorkBook.class);
        TemplateWorkBook template = EasyMock.mock(TemplateWorkBook.class);
        // This is a real object, not a mock. The mocked getSubmitProcess returns it on every call,
        // so the later setProcessState changes what each submit sees.
        SubmitProcess process = new SubmitProcess(taskId, book, template);
        //仅针对ExcelSubmitManager的getSubmitProcess、removeSubmitProcess和removeTaskQueue进行mock和验证
        mockStatic(ExcelSubmitManager.class);
        EasyMock.expect(ExcelSubmitManager.getSubmitProcess(processId)).andReturn(process).anyTimes();
        // In record state, calling the void static method only records an expectation, and
        // expectLastCall sets how many times it may happen.
        ExcelSubmitManager.removeSubmitProcess(processId);
        PowerMock.expectLastCall().once();
        ExcelSubmitManager.removeTaskQueue(taskId, processId);
        expectLastCall().once();
        //仅针对AuthorityContext的getInstance()进行mock，但不进行验证
        AuthorityContext context = EasyMock.mock(AuthorityContext.class);
        mockStatic(AuthorityContext.class);
        EasyMock.expect(AuthorityContext.getInstance()).andReturn(context).anyTimes();
        DefaultAuthorityController defaultAuthorityController = EasyMock.mock(DefaultAuthorityController.class);
        expect(context.getAuthorityController()).andReturn(defaultAuthorityController).anyTimes();
        Authority authority = EasyMock.mock(Authority.class);
        expect(defaultAuthorityController.getById(taskId)).andReturn(authority).anyTimes();
        // A real expand record is returned, so the helper reads its actual defaults rather than
        // mocked values.
        ExcelSubmitTaskExpandRecord expandRecord = new ExcelSubmitTaskExpandRecord();
        expect(authority.getExpandDataRecord()).andReturn(expandRecord).anyTimes();
        // The state is set before replay, so the first submit runs with a verified process.
        process.setProcessState(SubmitProcess.STATE.STATE_VARIFY_SUCCESS);
        //仅针对ExcelSubmitManager的addTaskQueue和isAheadInQueue进行mock
        ExcelSubmitManager.addTaskQueue(taskId, processId);
        expectLastCall().once();
        expect(ExcelSubmitManager.isAheadInQueue(taskId, processId)).andReturn(true).once();
        //仅针对ReportWebUtils的dealWithReportParameters进行mock和验证
        Map reqParamMap = new HashMap();
        mockStatic(ReportWebUtils.class);
        // Any template and map match, but the returned map must then reach SubmitHelper.submit,
        // which is recorded with this exact instance.
        expect(ReportWebUtils.dealWithReportParameters(EasyMock.anyObject(TemplateWorkBook.class), EasyMock.anyObject(Map.class))).andReturn(reqParamMap).once();
        //仅针对SubmitHelper的submit进行mock和验证
        mockStatic(SubmitHelper.class);
        // Recorded with the same book, template and map objects, so the submit call must pass
        // these arguments.
        SubmitHelper.submit(book, template, reqParamMap);
        expectLastCall().once();
        // Mocks made with EasyMock.mock are not tracked by PowerMock, so they are replayed and
        // verified one by one, apart from replayAll.
        replay(book, template, context, defaultAuthorityController, authority);
        replayAll();
        assertEquals(ExcelSubmitHelper.submit(processId, fineUserName).get("success"), true);
        process.setProcessState(SubmitProcess.STATE.STATE_VARIFY_FAIL);
        // The expected text contains "VARIFY FAIL", the label getProcessStateString gives for
        // STATE_VARIFY_FAIL.
        assertEquals(ExcelSubmitHelper.submit(processId, fineUserName).get("errorMsg"), "Process state is VARIFY FAIL, can not do submit!");
        verify(book, template, context, defaultAuthorityController, authority);
        // Checks that each once-only static expectation was met exactly once across both submits.
        verifyAll();
    }
}
