/*
 * Covers task management through the service on the shared authority store, where each task is an
 * authority of expand type 103 with an ExcelSubmitEntity row of the same id. Add gives an id, the
 * next sort index and a stored row, and refuses a taken name. Rename updates both the authority's
 * display name and the row, checking for duplicates only when the name changes. Delete removes
 * only the listed tasks, and a null list does nothing. Listing gives an admin every task newest
 * first, optionally filtered by name keyword, and a common user only tasks granted with the import
 * authority. Each test's tasks are deleted afterwards.
 */
package com.fr.plugin.excel.submit.web.service;

import com.fr.decision.authority.AuthorityContext;
import com.fr.decision.authority.base.constant.AuthorityValue;
import com.fr.decision.authority.controller.DefaultAuthorityController;
import com.fr.decision.authority.data.detail.AuthorityDetail;
import com.fr.decision.authority.type.ImportAuthorityType;
import com.fr.decision.base.util.UUIDUtil;
import com.fr.decision.webservice.exception.general.DuplicatedNameException;
import com.fr.decision.webservice.impl.privilege.RoleTypePrivilegeProcessFactory;
import com.fr.decision.webservice.impl.privilege.internal.AbstractInternalPrivilegeType;
import com.fr.decision.webservice.v10.entry.EntryService;
import com.fr.host.HostSettings;
import com.fr.plugin.excel.submit.expander.ExcelSubmitTaskExpanderProvider;
import com.fr.plugin.excel.submit.expander.dao.ExcelSubmitTaskObjectDAO;
import com.fr.plugin.excel.submit.expander.data.entity.ExcelSubmitEntity;
import com.fr.plugin.excel.submit.web.bean.ExcelSubmitTaskBean;
import com.fr.plugin.excel.submit.web.service.impl.privilege.internal.ImportTaskPrivilegeType;
import com.fr.stable.db.session.DAOSession;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.restriction.RestrictionFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Task jobs (add, rename, delete, list) behind the licence check, on the in-memory authority store
 * with the plug-in's expander provider registered as the host registers it.
 */
public class ReportExcelSubmitServiceTaskTest {
    private static final ReportExcelSubmitService SERVICE = ReportExcelSubmitService.getInstance();

    /** Makes names unique, since the store outlives each test. */
    private final String tag = " " + UUIDUtil.generate();
    private final List<String> ids = new ArrayList<String>();

    @BeforeClass
    public static void registerProvider() {
        // Registers the expander provider once for the class; the privilege test checks that
        // registering again keeps the same privilege type.
        AuthorityContext.getInstance().registerExpandTypes(new ExcelSubmitTaskExpanderProvider());
    }

    @After
    public void deleteTasks() throws Exception {
        SERVICE.deleteExcelSubmitTasks(ids);
    }

    @Test
    public void addGivesIdNextSortIndexAndStoresRow() throws Exception {
        // The largest sort index among type-103 authorities, taken before adding, is the base the
        // new task's index must follow.
        long max = EntryService.getInstance().getMaxSortIndex(controller().find(
                QueryFactory.create().addRestriction(RestrictionFactory.eq("expandType", 103))));
        ExcelSubmitTaskBean bean = add("Orders 2026" + tag);

        assertNotNull(bean.getId());
        assertEquals(max + 1, bean.getSortIndex());
        assertEquals(103, bean.getEntryType());
        assertNotNull(bean.getCreateTime());
        // The task name becomes the authority's display name, and the same name and path go into
        // the row.
        assertEquals("Orders 2026" + tag, controller().getById(bean.getId()).getDisplayName());
        ExcelSubmitEntity row = row(bean.getId());
        assertEquals("Orders 2026" + tag, row.getName());
        assertEquals("orders.cpt", row.getReportPath());
    }

    @Test(expected = DuplicatedNameException.class)
    public void addingATakenNameIsRefused() throws Exception {
        add("Orders 2026" + tag);
        // The second add with the same name throws DuplicatedNameException.
        add("Orders 2026" + tag);
    }

    @Test
    public void renameChangesAuthorityAndRecord() throws Exception {
        String id = add("Orders 2026" + tag).getId();
        // The description is set on the entity the DAO returns; the rename bean carries none, yet
        // the test expects the row's description to survive.
        row(id).setDescription("Monthly orders");
        rename(id, "Orders 2027" + tag);

        assertEquals("Orders 2027" + tag, controller().getById(id).getDisplayName());
        assertEquals("Orders 2027" + tag, row(id).getName());
        assertEquals("orders.cpt", row(id).getReportPath());
        assertEquals("Monthly orders", row(id).getDescription());
    }

    @Test
    public void renameChecksOnlyAChangedName() throws Exception {
        String id = add("Orders 2026" + tag).getId();
        String other = add("Orders 2027" + tag).getId();
        // Renaming to the task's own current name passes, because only a changed name is checked
        // for duplicates.
        rename(id, "Orders 2026" + tag);
        assertEquals("Orders 2026" + tag, row(id).getName());
        try {
            // Taking another task's name is refused, and the check expects neither row to change.
            rename(id, "Orders 2027" + tag);
            fail("a taken name was accepted");
        } catch (DuplicatedNameException expected) {
            assertEquals("Orders 2026" + tag, row(id).getName());
            assertEquals("Orders 2027" + tag, row(other).getName());
        }
    }

    @Test
    public void deleteRemovesTheGivenTasksOnly() throws Exception {
        String first = add("A" + tag).getId();
        String second = add("B" + tag).getId();
        String third = add("C" + tag).getId();
        // Only the first and third ids are passed; the second must stay intact.
        SERVICE.deleteExcelSubmitTasks(Arrays.asList(first, third));

        for (String id : Arrays.asList(first, third)) {
            assertNull(controller().getById(id));
            assertNull(row(id));
        }
        assertEquals("B" + tag, controller().getById(second).getDisplayName());
        assertEquals("B" + tag, row(second).getName());
    }

    @Test
    public void deleteOfANullListDoesNothing() throws Exception {
        String id = add("A" + tag).getId();
        // A null list returns without error and deletes nothing.
        SERVICE.deleteExcelSubmitTasks(null);
        assertNotNull(row(id));
    }

    @Test
    public void adminListsEveryTaskNewestFirstAndFiltersByKeyword() throws Exception {
        String older = add("Orders 2026" + tag).getId();
        // The short sleep gives the second task a later creation time, so newest-first ordering
        // can be checked.
        Thread.sleep(5);
        String newer = add("Orders 2027" + tag).getId();

        // The admin user sees all tasks without a keyword.
        List<String> all = listedIds(HostSettings.adminUser(), null);
        assertTrue(all.contains(older) && all.contains(newer));
        assertTrue(all.indexOf(newer) < all.indexOf(older));

        // The keyword matches against task names; every returned name must contain "2027".
        List<ExcelSubmitTaskBean> filtered = SERVICE.getExcelSubmitTasks(HostSettings.adminUser(), "2027");
        for (ExcelSubmitTaskBean bean : filtered) {
            assertTrue(bean.getTaskName().contains("2027"));
        }
        assertTrue(ids(filtered).contains(newer));
    }

    @Test
    public void commonUserListsOnlyTasksGrantedForImport() throws Exception {
        String granted = add("Orders 2026" + tag).getId();
        add("Orders 2027" + tag);
        // A fresh user name with the unique tag has no grants, so it sees no tasks at first.
        String user = "user" + tag;
        assertEquals(Collections.emptyList(), listedIds(user, null));

        // Granting the import authority with ACCEPT on one task makes only that task visible; the
        // second stays hidden.
        controller().grant(user, granted,
                new AuthorityDetail().authorityType(ImportAuthorityType.TYPE).authorityValue(AuthorityValue.ACCEPT));
        assertEquals(Collections.singletonList(granted), listedIds(user, null));
    }

    @Test
    public void providerRegistersTheTaskPrivilegeTypeOnce() {
        // The provider registered for the class installs the "task" internal privilege type.
        AbstractInternalPrivilegeType type = RoleTypePrivilegeProcessFactory.getInternalType("task");
        assertTrue(type instanceof ImportTaskPrivilegeType);
        AuthorityContext.getInstance().registerExpandTypes(new ExcelSubmitTaskExpanderProvider());
        // A second registration keeps the same instance rather than replacing it.
        assertSame(type, RoleTypePrivilegeProcessFactory.getInternalType("task"));
    }

    private ExcelSubmitTaskBean add(String name) throws Exception {
        ExcelSubmitTaskBean bean = new ExcelSubmitTaskBean();
        bean.setTaskName(name);
        bean.setReportPath("orders.cpt");
        ExcelSubmitTaskBean added = SERVICE.addExcelSubmitTask(bean);
        ids.add(added.getId());
        return added;
    }

    private static void rename(String id, String name) throws Exception {
        // Only id and name are given; the test expects the path and description already stored to
        // be kept.
        ExcelSubmitTaskBean bean = new ExcelSubmitTaskBean();
        bean.setId(id);
        bean.setTaskName(name);
        SERVICE.editExcelSubmitTask(bean);
    }

    private static List<String> listedIds(String user, String keyword) throws Exception {
        return ids(SERVICE.getExcelSubmitTasks(user, keyword));
    }

    private static List<String> ids(List<ExcelSubmitTaskBean> beans) {
        List<String> ids = new ArrayList<String>();
        for (ExcelSubmitTaskBean bean : beans) {
            ids.add(bean.getId());
        }
        return ids;
    }

    private static DefaultAuthorityController controller() {
        return AuthorityContext.getInstance().getAuthorityController();
    }

    private static ExcelSubmitEntity row(String id) {
        // Each call uses a new DAO session, so the row is read fresh; null means the row no longer
        // exists.
        return new ExcelSubmitTaskObjectDAO(new DAOSession()).getById(id);
    }
}
