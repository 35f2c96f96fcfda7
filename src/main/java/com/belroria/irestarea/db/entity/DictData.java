/*
 * Maps a key/value pair to the t_dict_data table through the @Table and @Column markers. Both
 * columns are public strings with no accessors.
 */
package com.belroria.irestarea.db.entity;

import com.belroria.irestarea.db.entity.base.BaseEntity;
import com.belroria.irestarea.db.entity.base.Column;
import com.belroria.irestarea.db.entity.base.Table;

/**
 * 数据字典表
 */

@Table("t_dict_data")
public class DictData extends BaseEntity
{
    public static final String KEY_SOMETHING = "KEY-NAME";

    @Column
    public String             dictKey;
    @Column
    public String             dictValue;

}
