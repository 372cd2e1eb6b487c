package com.fr.decision.authority.data.detail;

import com.fr.decision.authority.base.constant.AuthorityValue;
import com.fr.decision.authority.base.constant.type.authority.AuthorityType;

/**
 * Stand-in for the host platform's authority detail: one type of authority and its value.
 */
public class AuthorityDetail {
    private AuthorityType authorityType;
    private AuthorityValue authorityValue;

    public AuthorityDetail authorityType(AuthorityType authorityType) {
        this.authorityType = authorityType;
        return this;
    }

    public AuthorityDetail authorityValue(AuthorityValue authorityValue) {
        this.authorityValue = authorityValue;
        return this;
    }

    public AuthorityType getAuthorityType() {
        return authorityType;
    }

    public AuthorityValue getAuthorityValue() {
        return authorityValue;
    }
}
