package com.fr.decision.authority.controller;

import com.fr.decision.authority.base.constant.type.authority.AuthorityType;
import com.fr.decision.authority.controller.provider.expander.AuthorityExpanderProvider;
import com.fr.decision.authority.data.Authority;
import com.fr.decision.authority.data.detail.AuthorityDetail;
import com.fr.decision.base.util.UUIDUtil;
import com.fr.stable.db.data.BaseDataRecord;
import com.fr.stable.db.session.DAOSession;
import com.fr.stable.query.condition.QueryCondition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host platform's authority controller: authorities in memory, in the order
 * they were added, and the grants users hold on them. The record of an authority whose expand
 * type has a registered expander is kept as that expander's entity, through its DAO. Every read
 * answers copies, so a returned authority changes the store only through update.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class DefaultAuthorityController {
    private final Map<Integer, AuthorityExpanderProvider> expanders;
    private final DAOSession session = new DAOSession();
    private final Map<String, Authority> authorities = new LinkedHashMap<String, Authority>();
    /** user, then authority id, to the details the user holds on it */
    private final Map<String, Map<String, List<AuthorityDetail>>> grants = new HashMap<String, Map<String, List<AuthorityDetail>>>();

    /** The expanders by expand type; the map is read at each call, so later registrations count. */
    public DefaultAuthorityController(Map<Integer, AuthorityExpanderProvider> expanders) {
        this.expanders = expanders;
    }

    public synchronized List<Authority> find(QueryCondition query) {
        List<Authority> found = new ArrayList<Authority>();
        for (Authority authority : authorities.values()) {
            if (query.matches(row(authority))) {
                found.add(read(authority, authority.getAuthorityDetailList()));
            }
        }
        return found;
    }

    /** The authorities matching the query on which the user holds details of that type, with those details. */
    public synchronized List<Authority> findByUser(String user, AuthorityType type, QueryCondition query) {
        List<Authority> found = new ArrayList<Authority>();
        Map<String, List<AuthorityDetail>> held = grants.get(user);
        if (held == null) {
            return found;
        }
        for (Authority authority : authorities.values()) {
            List<AuthorityDetail> details = new ArrayList<AuthorityDetail>();
            if (held.containsKey(authority.getId())) {
                for (AuthorityDetail detail : held.get(authority.getId())) {
                    if (detail.getAuthorityType() == type) {
                        details.add(detail);
                    }
                }
            }
            if (!details.isEmpty() && query.matches(row(authority))) {
                found.add(read(authority, details));
            }
        }
        return found;
    }

    public synchronized Authority getById(String id) {
        Authority authority = authorities.get(id);
        return authority == null ? null : read(authority, authority.getAuthorityDetailList());
    }

    /** Stores the authority, giving it a new id when it has none; its record gets the same id. */
    public synchronized void add(Authority authority) {
        if (authority.getId() == null) {
            authority.id(UUIDUtil.generate());
        }
        BaseDataRecord record = authority.getExpandDataRecord();
        AuthorityExpanderProvider expander = expanders.get(authority.getExpandType());
        if (record != null) {
            record.setId(authority.getId());
            if (expander != null) {
                expander.createExpandDataDAO(session).add(expander.convertToDataEntity(record));
            }
        }
        keep(authority);
    }

    public synchronized void update(Authority authority) {
        if (authorities.containsKey(authority.getId())) {
            keep(authority);
        }
    }

    public synchronized void updateExpandData(BaseDataRecord record, int expandType) {
        AuthorityExpanderProvider expander = expanders.get(expandType);
        if (expander != null) {
            expander.createExpandDataDAO(session).update(expander.convertToDataEntity(record));
        } else if (authorities.containsKey(record.getId())) {
            authorities.get(record.getId()).expandDataRecord(record);
        }
    }

    /** Removes the matching authorities with their records and grants. */
    public synchronized void remove(QueryCondition query) {
        for (Iterator<Authority> it = authorities.values().iterator(); it.hasNext(); ) {
            Authority authority = it.next();
            if (query.matches(row(authority))) {
                it.remove();
                AuthorityExpanderProvider expander = expanders.get(authority.getExpandType());
                if (expander != null) {
                    expander.createExpandDataDAO(session).remove(authority.getId());
                }
                for (Map<String, List<AuthorityDetail>> held : grants.values()) {
                    held.remove(authority.getId());
                }
            }
        }
    }

    /** Gives the user a detail on the authority (the host's permission screens do this). */
    public synchronized void grant(String user, String authorityId, AuthorityDetail detail) {
        if (!grants.containsKey(user)) {
            grants.put(user, new HashMap<String, List<AuthorityDetail>>());
        }
        Map<String, List<AuthorityDetail>> held = grants.get(user);
        if (!held.containsKey(authorityId)) {
            held.put(authorityId, new ArrayList<AuthorityDetail>());
        }
        held.get(authorityId).add(detail);
    }

    /** Keeps a copy; the record only when no expander keeps it. */
    private void keep(Authority authority) {
        boolean expanded = expanders.containsKey(authority.getExpandType());
        authorities.put(authority.getId(), copy(authority, authority.getAuthorityDetailList(),
                expanded ? null : authority.getExpandDataRecord()));
    }

    /** A copy with the given details and the record read back through the expander, if any. */
    private Authority read(Authority authority, List<AuthorityDetail> details) {
        BaseDataRecord record = authority.getExpandDataRecord();
        AuthorityExpanderProvider expander = expanders.get(authority.getExpandType());
        if (expander != null) {
            record = expander.convertToDataRecord(expander.createExpandDataDAO(session).getById(authority.getId()));
        }
        return copy(authority, details, record);
    }

    private static Authority copy(Authority authority, List<AuthorityDetail> details, BaseDataRecord record) {
        return new Authority().id(authority.getId()).description(authority.getDescription())
                .authorityDetailList(details == null ? null : new ArrayList<AuthorityDetail>(details))
                .expandDataRecord(record).deviceType(authority.getDeviceType()).sortIndex(authority.getSortIndex())
                .displayName(authority.getDisplayName()).expandType(authority.getExpandType());
    }

    /** The columns a query can test: id, displayName and expandType. */
    private static Map<String, Object> row(Authority authority) {
        Map<String, Object> row = new HashMap<String, Object>();
        row.put("id", authority.getId());
        row.put("displayName", authority.getDisplayName());
        row.put("expandType", authority.getExpandType());
        return row;
    }
}
