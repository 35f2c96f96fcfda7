/*
 * Two nested holders: user carries the target user's id and ext carries the operation code. Both
 * stay null until set, so callers must check them before reading id or op.
 */
package com.belroria.irestarea.bean;

/**
 * 聊天服务器的系统消息：管理员对某用户的操作（ext.op "yes" 禁言、"no" 解除）
 */
public class SystemMessageEntity {
    private UserBean user;
    private ExtBean ext;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public ExtBean getExt() {
        return ext;
    }

    public void setExt(ExtBean ext) {
        this.ext = ext;
    }

    public static class UserBean {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    public static class ExtBean {
        /**
         * Compare with "yes".equals(op) so a null op does not throw.
         */
        private String op;

        public String getOp() {
            return op;
        }

        public void setOp(String op) {
            this.op = op;
        }
    }
}
