package com.fr.decision.authority.type;

import com.fr.decision.authority.base.constant.type.authority.AuthorityType;

/**
 * Stand-in for the host platform's import authority type: leave to import into an entry.
 */
public class ImportAuthorityType extends AuthorityType {
    public static final ImportAuthorityType TYPE = new ImportAuthorityType();

    private ImportAuthorityType() {
    }
}
