/*
 * Abstract serializable base for stored entities, with @Column-marked id, identity and create and
 * update timestamps; ID and CREATE_DATE hold two of these field names as strings.
 */
package com.belroria.irestarea.db.entity.base;

import java.io.Serializable;

public abstract class BaseEntity implements Serializable
{
    public static final String ID = "id";
    public static final String CREATE_DATE = "createDate";
    @Column
    public int id;
    @Column
    public long identity;
    @Column
    public long createDate;
    @Column
    public long updateDate;

}
