/*
 * Generic EventBus payload: an int eventId plus an untyped object, message and tag. Receivers
 * check eventId before casting object or tag.
 */
package com.belroria.irestarea.db.base;

/**
 * EventBus 通用事件：eventId 区分结果（见 Local），object/msg/tag 携带数据
 */
public class BaseEvent {
    private int eventId;
    /**
     * Untyped, so a wrong cast in a subscriber fails with ClassCastException at runtime.
     */
    private Object object;
    private String msg;
    private Object tag;

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
