/*
 * Pairs a class name with its table version. The TableName constant feeds the @Table annotation,
 * so both use one string.
 */
package com.belroria.irestarea.db.entity;

import com.belroria.irestarea.db.entity.base.Column;
import com.belroria.irestarea.db.entity.base.Table;

@Table(EntityVersion.TableName)
public class EntityVersion
{
    public static final String TableName = "t_entity_version";
    @Column
    public String              className;
    @Column
    public String              tableVersion;
}
