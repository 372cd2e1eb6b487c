/*
 * Chooses the task listing controller for a user. An administrator gets the controller that lists
 * every task; anyone else gets the one filtered by their own import authorities. A user counts as
 * an administrator when they hold the custom role with id "super-user-custom-role". The factory
 * itself is a lazily built singleton.
 */
package com.fr.plugin.excel.submit.web.controller;

import com.fr.decision.authority.AuthorityContext;
import com.fr.plugin.excel.submit.web.controller.impl.CommonImportTaskController;
import com.fr.plugin.excel.submit.web.controller.impl.SuperImportTaskController;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.restriction.RestrictionFactory;

public class FRControllerFactory {

    /**
     * Volatile so that double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile FRControllerFactory instance;

    public static FRControllerFactory getInstance() {
        if (instance == null) {
            synchronized (FRControllerFactory.class) {
                if (instance == null) {
                    instance = new FRControllerFactory();
                }
            }
        }

        return instance;
    }

    private boolean isAdmin(String uid) {
        // Any exception from the role lookup counts as not admin, so a failed lookup ends in the
        // restricted controller.
        try {
            return !AuthorityContext.getInstance().getCustomRoleController().findByUser(uid,
                    QueryFactory.create()
                            .addRestriction(RestrictionFactory.eq("id", "super-user-custom-role"))
            ).isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    public ImportTaskController getImportTaskController(String uid) {
        // A new controller is built per call; neither implementation holds state.
        return isAdmin(uid)
                ? new SuperImportTaskController()
                : new CommonImportTaskController();
    }
}
