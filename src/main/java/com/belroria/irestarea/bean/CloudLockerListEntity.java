/*
 * Holds the channel-list reply: a result code and message, both strings, and a list of channels,
 * each with an id, name and status. It has no logic beyond getters and setters.
 */
package com.belroria.irestarea.bean;

import java.util.List;

/**
 * 云柜货道列表
 */
public class CloudLockerListEntity {
    /**
     * A String, so checks on it have to use equals, not ==.
     */
    private String result_code;
    private String result_msg;
    /**
     * Stays null until setResult is called.
     */
    private List<ResultBean> result;

    public String getResult_code() {
        return result_code;
    }

    public void setResult_code(String result_code) {
        this.result_code = result_code;
    }

    public String getResult_msg() {
        return result_msg;
    }

    public void setResult_msg(String result_msg) {
        this.result_msg = result_msg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One channel; every field, including status, is a string and is never parsed here.
     */
    public static class ResultBean {
        private String channel_id;
        private String name;
        private String status;

        public String getChannel_id() {
            return channel_id;
        }

        public void setChannel_id(String channel_id) {
            this.channel_id = channel_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
