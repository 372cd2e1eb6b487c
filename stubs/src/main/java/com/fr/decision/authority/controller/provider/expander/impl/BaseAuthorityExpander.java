package com.fr.decision.authority.controller.provider.expander.impl;

import com.fr.decision.authority.controller.provider.expander.AuthorityExpanderProvider;
import com.fr.stable.db.data.BaseDataRecord;
import com.fr.stable.db.entity.BaseEntity;

/**
 * Stand-in for the host platform's base of authority expanders, which plug-ins extend.
 */
public abstract class BaseAuthorityExpander<R extends BaseDataRecord, E extends BaseEntity>
        implements AuthorityExpanderProvider<R, E> {
}
