/*
 * Generic list-query condition holding a type, a start id and a row count as strings, plus a
 * payload of caller-chosen type T; only getters are declared.
 */
package com.belroria.irestarea.bean;

/**
 * 列表查询条件：类型、起始 id、条数与附加对象
 */
public class J_Condition<T> {
    private String type;
    private String start_id;
    private String sum;
    private T obj;

    public String getType() {
        return type;
    }

    public String getStart_id() {
        return start_id;
    }

    public String getSum() {
        return sum;
    }

    public T getObj() {
        return obj;
    }
}
