package com.fr.decision.authority.base.constant;

/**
 * Stand-in for the host platform's authority value: a grant accepts or rejects.
 */
public enum AuthorityValue {
    ACCEPT, REJECT
}
