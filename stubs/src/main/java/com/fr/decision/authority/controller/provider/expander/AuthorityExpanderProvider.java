package com.fr.decision.authority.controller.provider.expander;

import com.fr.stable.db.dao.BaseDAO;
import com.fr.stable.db.data.BaseDataRecord;
import com.fr.stable.db.entity.BaseEntity;
import com.fr.stable.db.session.DAOSession;
import com.fr.stable.query.condition.QueryCondition;

/**
 * Stand-in for the host platform's authority expander: keeps the records of one expand type as
 * entities of its own DAO.
 */
public interface AuthorityExpanderProvider<R extends BaseDataRecord, E extends BaseEntity> {
    int getExpandType();

    Class<E> getEntityClass();

    Class<R> getDataRecordClass();

    BaseDAO<E> createExpandDataDAO(DAOSession session);

    R convertToDataRecord(E dataEntity);

    E convertToDataEntity(R dataRecord);

    QueryCondition convertToEntityQueryCondition(QueryCondition dataRecordQueryCondition);
}
