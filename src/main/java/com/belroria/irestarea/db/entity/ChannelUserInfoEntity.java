/*
 * Plain holder for a description, an rc value and a list of FriendEntity users, with no parsing of
 * its own and no BaseEntity parent. The setter stores the list reference as passed, so the caller
 * and this object share one list.
 */
package com.belroria.irestarea.db.entity;

import com.belroria.irestarea.bean.FriendEntity;

import java.util.List;

public class ChannelUserInfoEntity {
    private String des;
    private String rc;
    private List<FriendEntity> user;

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getRc() {
        return rc;
    }

    public void setRc(String rc) {
        this.rc = rc;
    }

    public List<FriendEntity> getUser() {
        return user;
    }

    public void setUser(List<FriendEntity> user) {
        this.user = user;
    }
}
