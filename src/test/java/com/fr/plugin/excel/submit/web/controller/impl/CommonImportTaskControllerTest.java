/*
 * Unit test of CommonImportTaskController.getExcelSubmitTasks with the platform's authority
 * lookups mocked. PowerMock replaces the static AuthorityContext.getInstance and keeps that
 * class's static initializer from running. EasyMock then returns fixed lists from find and
 * findByUser whatever arguments they receive. Four user authorities each hit a different filter
 * branch, and only the fully populated one may come through as a bean.
 */
package com.fr.plugin.excel.submit.web.controller.impl;

import com.fr.decision.authority.AuthorityContext;
import com.fr.decision.authority.base.constant.AuthorityValue;
import com.fr.decision.authority.base.constant.DeviceType;
import com.fr.decision.authority.base.constant.type.authority.NoneAuthorityType;
import com.fr.decision.authority.controller.DefaultAuthorityController;
import com.fr.decision.authority.data.Authority;
import com.fr.decision.authority.data.detail.AuthorityDetail;
import com.fr.decision.authority.type.ImportAuthorityType;
import com.fr.plugin.excel.submit.expander.data.ExcelSubmitTaskExpandRecord;
import com.fr.plugin.excel.submit.web.bean.ExcelSubmitTaskBean;
import com.fr.stable.query.condition.QueryCondition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.easymock.EasyMock;
import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.powermock.api.easymock.PowerMock;
import org.powermock.core.classloader.annotations.PrepareForTest;
import org.powermock.core.classloader.annotations.SuppressStaticInitializationFor;
import org.powermock.modules.junit4.PowerMockRunner;

@RunWith(PowerMockRunner.class)
@PrepareForTest(AuthorityContext.class)
@SuppressStaticInitializationFor("com.fr.decision.authority.AuthorityContext")
public class CommonImportTaskControllerTest {

    @Test
    public void testGetExcelSubmitTasks() throws Exception {
        String userId = "id-1";
        // An empty keyword; the controller under test does not read it.
        String key = "";
        ExcelSubmitTaskExpandRecord record = new ExcelSubmitTaskExpandRecord();
        record.setId("excel-id");
        record.setTaskName("excel-name");
        record.setDescription("excel-description");
        List<Authority> findAllAuthorities = new ArrayList<Authority>();
        List<Authority> findByUserAuthorities = new ArrayList<Authority>();
        List<AuthorityDetail> rejectDetails = new ArrayList<AuthorityDetail>();
        List<AuthorityDetail> acceptDetails = new ArrayList<AuthorityDetail>();
        // Returned by the mocked find; only their ids feed the in-restriction, which the mock does
        // not inspect.
        findAllAuthorities.add(new Authority().id("excel-1"));
        findAllAuthorities.add(new Authority().id("excel-2"));
        findByUserAuthorities.add(new Authority()); // 无authorityDetail
        findByUserAuthorities.add(new Authority().authorityDetailList(rejectDetails)); // 无ACCEPT的ImportAuthority Detail
        findByUserAuthorities.add(new Authority().authorityDetailList(acceptDetails)); // 无ExpandDataRecord
        // The only authority that passes both filters. The bean must take its id and description
        // from here, while the task name comes from the record.
        findByUserAuthorities.add(new Authority().id("authority-id")
                .description("authority-description")
                .authorityDetailList(acceptDetails)
                .expandDataRecord(record)
                .deviceType(DeviceType.fromInteger(1)));
        // Neither detail matches the import-and-ACCEPT rule: the first has the wrong type, the
        // second the wrong value.
        rejectDetails.add(new AuthorityDetail().authorityType(NoneAuthorityType.TYPE).authorityValue(AuthorityValue.ACCEPT));
        rejectDetails.add(new AuthorityDetail().authorityType(ImportAuthorityType.TYPE).authorityValue(AuthorityValue.REJECT));
        // The single matching detail, in the list shared by the third and fourth authorities.
        acceptDetails.add(new AuthorityDetail().authorityType(ImportAuthorityType.TYPE).authorityValue(AuthorityValue.ACCEPT));

        AuthorityContext context = EasyMock.mock(AuthorityContext.class);
        DefaultAuthorityController controller = EasyMock.mock(DefaultAuthorityController.class);

        // Static mocking works only because AuthorityContext is named in @PrepareForTest.
        PowerMock.mockStatic(AuthorityContext.class);
        // anyTimes allows the two getInstance calls the controller makes, one for the id query and
        // one for the per-user query.
        EasyMock.expect(AuthorityContext.getInstance()).andReturn(context).anyTimes();
        EasyMock.expect(context.getAuthorityController()).andReturn(controller).anyTimes();
        EasyMock.expect(controller.find(EasyMock.anyObject(QueryCondition.class))).andReturn(findAllAuthorities).anyTimes();
        // Any user id, type and condition match, so the restriction built from the ids is not
        // checked.
        EasyMock.expect(controller.findByUser(EasyMock.anyString(), EasyMock.anyObject(ImportAuthorityType.class), EasyMock.anyObject(QueryCondition.class))).andReturn(findByUserAuthorities).anyTimes();
        // Instance mocks and the static mock are replayed separately, and both must be replayed
        // before the controller is called.
        EasyMock.replay(context, controller);
        PowerMock.replayAll();

        try {
            List<ExcelSubmitTaskBean> beans = new CommonImportTaskController().getExcelSubmitTasks(userId, key);
            // Null elements for the three rejected authorities are removed, so of four inputs one
            // bean remains.
            beans.removeAll(Collections.singleton(null));
            ExcelSubmitTaskBean bean = beans.get(0);
            Assert.assertEquals(beans.size(), 1L);
            Assert.assertEquals(bean.getId(), "authority-id");
            Assert.assertEquals(bean.getTaskName(), "excel-name");
            Assert.assertEquals(bean.getDescription(), "authority-description");
        } catch (Exception e) {
            // Any exception becomes a test failure carrying its message.
            Assert.fail(e.getMessage());
        }

        // Every expectation is anyTimes, so verification passes even if a mocked call was never
        // made.
        EasyMock.verify(context, controller);
        PowerMock.verifyAll();
    }
}
