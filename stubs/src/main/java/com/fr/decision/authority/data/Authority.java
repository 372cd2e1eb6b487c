package com.fr.decision.authority.data;

import com.fr.decision.authority.base.constant.DeviceType;
import com.fr.decision.authority.data.detail.AuthorityDetail;
import com.fr.stable.db.data.BaseDataRecord;

import java.util.List;

/**
 * Stand-in for the host platform's authority: an entry that can be granted, with the record of
 * its expand type.
 */
public class Authority {
    private String id;
    private String description;
    private List<AuthorityDetail> authorityDetailList;
    private BaseDataRecord expandDataRecord;
    private DeviceType deviceType;
    private long sortIndex;
    private String displayName;
    private int expandType;

    public Authority id(String id) {
        this.id = id;
        return this;
    }

    public Authority description(String description) {
        this.description = description;
        return this;
    }

    public Authority authorityDetailList(List<AuthorityDetail> authorityDetailList) {
        this.authorityDetailList = authorityDetailList;
        return this;
    }

    public Authority expandDataRecord(BaseDataRecord expandDataRecord) {
        this.expandDataRecord = expandDataRecord;
        return this;
    }

    public Authority deviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    public Authority sortIndex(long sortIndex) {
        this.sortIndex = sortIndex;
        return this;
    }

    public Authority displayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

    public Authority expandType(int expandType) {
        this.expandType = expandType;
        return this;
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public List<AuthorityDetail> getAuthorityDetailList() {
        return authorityDetailList;
    }

    public BaseDataRecord getExpandDataRecord() {
        return expandDataRecord;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public long getSortIndex() {
        return sortIndex;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getExpandType() {
        return expandType;
    }
}
