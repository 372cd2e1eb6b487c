package com.fr.decision.webservice.v10.login;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the host platform's login service: the request's remote user is the signed-in user.
 */
public class LoginService {
    private static final LoginService INSTANCE = new LoginService();

    public static LoginService getInstance() {
        return INSTANCE;
    }

    public String getUserNameFromRequest(HttpServletRequest req) {
        return req.getRemoteUser();
    }
}
