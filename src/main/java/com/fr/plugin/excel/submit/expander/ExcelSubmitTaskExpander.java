/*
 * Plugs Excel submit tasks into the platform's authority expansion under expand type 103. The
 * platform learns from it which entity and record classes to use and gets a DAO bound to the
 * caller's session. Fields are mapped both ways between the stored entity and the record that
 * authority code handles. Query conditions written against record columns have their column names
 * rewritten through a fixed mapper before they reach the entity side.
 */
package com.fr.plugin.excel.submit.expander;

import com.fr.decision.authority.controller.provider.expander.impl.BaseAuthorityExpander;
import com.fr.decision.base.data.ColumnMapper;
import com.fr.plugin.excel.submit.expander.dao.ExcelSubmitTaskObjectDAO;
import com.fr.plugin.excel.submit.expander.data.ExcelSubmitTaskExpandRecord;
import com.fr.plugin.excel.submit.expander.data.entity.ExcelSubmitEntity;
import com.fr.stable.db.dao.BaseDAO;
import com.fr.stable.db.session.DAOSession;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.condition.QueryCondition;

public class ExcelSubmitTaskExpander extends BaseAuthorityExpander<ExcelSubmitTaskExpandRecord, ExcelSubmitEntity> {
    /**
     * Value stored as an authority's expandType; both import task controllers filter authorities
     * on this number to find Excel submit tasks.
     */
    public static final int EXCEL_SUBMIT_TASK_TYPE = 103;
    /**
     * Pairs of record-side and entity-side column names used to rewrite query restrictions; each
     * pair here maps a name to itself.
     */
    private static final ColumnMapper MAPPER = new ColumnMapper("id", "id",
            "name", "name",
            "createTime", "createTime",
            "description", "description",
            "reportPath", "reportPath",
            "submitTime", "submitTime");

    @Override
    public int getExpandType() {
        return EXCEL_SUBMIT_TASK_TYPE;
    }

    @Override
    public Class<ExcelSubmitEntity> getEntityClass() {
        return ExcelSubmitEntity.class;
    }

    @Override
    public Class<ExcelSubmitTaskExpandRecord> getDataRecordClass() {
        return ExcelSubmitTaskExpandRecord.class;
    }

    @Override
    public BaseDAO<ExcelSubmitEntity> createExpandDataDAO(DAOSession session) {
        return new ExcelSubmitTaskObjectDAO(session);
    }

    @Override
    public ExcelSubmitTaskExpandRecord convertToDataRecord(ExcelSubmitEntity dataEntity) {
        if (dataEntity == null) {
            return null;
        }
        ExcelSubmitTaskExpandRecord record = new ExcelSubmitTaskExpandRecord();
        record.setId(dataEntity.getId());
        record.setReportPath(dataEntity.getReportPath());
        record.setTaskName(dataEntity.getName());
        record.setDescription(dataEntity.getDescription());
        record.setCreateTime(dataEntity.getCreateTime());
        record.setSubmitTime(dataEntity.getSubmitTime());
        return record;
    }

    @Override
    public ExcelSubmitEntity convertToDataEntity(ExcelSubmitTaskExpandRecord dataRecord) {
        if (dataRecord == null) {
            return null;
        }
        ExcelSubmitEntity dataEntity = new ExcelSubmitEntity();
        dataEntity.setId(dataRecord.getId());
        dataEntity.setName(dataRecord.getTaskName());
        dataEntity.setReportPath(dataRecord.getReportPath());
        dataEntity.setDescription(dataRecord.getDescription());
        dataEntity.setCreateTime(dataRecord.getCreateTime());
        dataEntity.setSubmitTime(dataRecord.getSubmitTime());
        return dataEntity;
    }

    @Override
    public QueryCondition convertToEntityQueryCondition(QueryCondition dataRecordQueryCondition) {
        // A null condition yields a fresh empty query rather than null, so the caller always has a
        // condition to extend; otherwise restriction column names are renamed through MAPPER.
        return dataRecordQueryCondition != null
                ? dataRecordQueryCondition.convertRestrictionColumnNames(MAPPER.getMap())
                : QueryFactory.create();
    }

}
