package com.fr.decision.webservice.v10.user;

import com.fr.decision.authority.data.User;
import com.fr.stable.StringUtils;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the host platform's user service. Sign-in is not rebuilt: the request's remote
 * user, whose id is the user name, is the signed-in user.
 */
public class UserService {
    private static final UserService INSTANCE = new UserService();

    public static UserService getInstance() {
        return INSTANCE;
    }

    public String getCurrentUserId(HttpServletRequest req) {
        return req.getRemoteUser();
    }

    public User getUserByRequestCookie(HttpServletRequest req) {
        String name = req.getRemoteUser();
        return StringUtils.isEmpty(name) ? null : new User().id(name).userName(name);
    }
}
