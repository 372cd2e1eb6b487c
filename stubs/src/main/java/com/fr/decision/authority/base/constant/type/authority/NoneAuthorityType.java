package com.fr.decision.authority.base.constant.type.authority;

/**
 * Stand-in for the host platform's authority type that grants nothing in particular.
 */
public class NoneAuthorityType extends AuthorityType {
    public static final NoneAuthorityType TYPE = new NoneAuthorityType();

    private NoneAuthorityType() {
    }
}
