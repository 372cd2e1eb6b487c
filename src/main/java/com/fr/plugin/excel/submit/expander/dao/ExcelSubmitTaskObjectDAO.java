/*
 * Data access for ExcelSubmitEntity over the DAOSession handed to it by the expander's
 * createExpandDataDAO; BaseDAO does the querying and persistence, and only the entity class is
 * supplied here.
 */
package com.fr.plugin.excel.submit.expander.dao;

import com.fr.plugin.excel.submit.expander.data.entity.ExcelSubmitEntity;
import com.fr.stable.db.dao.BaseDAO;
import com.fr.stable.db.session.DAOSession;

public class ExcelSubmitTaskObjectDAO extends BaseDAO<ExcelSubmitEntity> {

    public ExcelSubmitTaskObjectDAO(DAOSession daoSession) {
        super(daoSession);
    }

    @Override
    protected Class<ExcelSubmitEntity> getEntityClass() {
        return ExcelSubmitEntity.class;
    }


}
