package com.fr.decision.authority.controller;

import com.fr.general.ComparatorUtils;
import com.fr.host.HostSettings;
import com.fr.stable.query.condition.QueryCondition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the host platform's custom role controller: the admin user of the settings holds
 * the super-user role, other users hold none.
 */
public class CustomRoleController {
    public static final String SUPER_USER_ROLE = "super-user-custom-role";

    /** The ids of the user's roles that match the query (on column "id"). */
    public List<String> findByUser(String user, QueryCondition query) {
        List<String> roles = new ArrayList<String>();
        if (ComparatorUtils.equals(HostSettings.adminUser(), user)
                && query.matches(Collections.singletonMap("id", SUPER_USER_ROLE))) {
            roles.add(SUPER_USER_ROLE);
        }
        return roles;
    }
}
