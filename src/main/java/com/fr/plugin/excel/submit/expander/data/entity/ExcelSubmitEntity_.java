/*
 * JPA static metamodel for ExcelSubmitEntity, giving type-checked handles to its five attributes
 * beyond those of BaseEntity_. The persistence provider fills these static fields when it starts,
 * so they stay null until then. They must be kept in step with the entity's fields.
 */
package com.fr.plugin.excel.submit.expander.data.entity;

import com.fr.stable.db.entity.BaseEntity_;
import com.fr.third.javax.persistence.metamodel.SingularAttribute;
import com.fr.third.javax.persistence.metamodel.StaticMetamodel;

import java.util.Date;

@StaticMetamodel(ExcelSubmitEntity.class)
public abstract class ExcelSubmitEntity_ extends BaseEntity_ {
    public static volatile SingularAttribute<ExcelSubmitEntity, Date> submitTime;
    public static volatile SingularAttribute<ExcelSubmitEntity, String> reportPath;
    public static volatile SingularAttribute<ExcelSubmitEntity, Date> createTime;
    public static volatile SingularAttribute<ExcelSubmitEntity, String> name;
    public static volatile SingularAttribute<ExcelSubmitEntity, String> description;
}
