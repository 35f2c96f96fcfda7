/*
 * Reply model for the store's cash-on-delivery order review list, built from three levels of
 * getter and setter holders: the reply, each order (ListBean) and each goods line (DetailsBean).
 * Both lists are stored as given and stay null until set, so callers iterating them must check
 * first. Nothing is validated or converted; times and codes remain the strings received.
 */
package com.belroria.irestarea.bean;

import java.util.List;

/**
 * 货到付款门店审核订单列表（isa_purchase_list / isa_purchase_op）；status "1" 待审核、"2" 通过、其它驳回
 */
public class PurchaseOrderListEntity {
    /**
     * An int that reads 0 until setResult is called.
     */
    private int result;
    private String msg;
    /**
     * Null until setList is called.
     */
    private List<ListBean> list;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One order under review: its id, service area name, status, creation and update times, and
     * its goods lines.
     */
    public static class ListBean {
        private String orderId;
        private String service_area_name;
        /**
         * Compare with "1".equals(status) so a missing status does not throw.
         */
        private String status;
        /**
         * Kept as the server's text and never parsed here, so formatting and time zone are
         * whatever was received.
         */
        private String create_time;
        private String updtime;
        /**
         * May be null when the order carries no goods lines.
         */
        private List<DetailsBean> details;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getService_area_name() {
            return service_area_name;
        }

        public void setService_area_name(String service_area_name) {
            this.service_area_name = service_area_name;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getUpdtime() {
            return updtime;
        }

        public void setUpdtime(String updtime) {
            this.updtime = updtime;
        }

        public List<DetailsBean> getDetails() {
            return details;
        }

        public void setDetails(List<DetailsBean> details) {
            this.details = details;
        }

        /**
         * One goods line: a code, a name and two separate int quantities, amount and
         * in_bulk_amount, each 0 when unset.
         */
        public static class DetailsBean {
            private String goods_code;
            private String goods_name;
            /**
             * There is no check for negative values, so any int given is kept.
             */
            private int amount;
            private int in_bulk_amount;

            public String getGoods_code() {
                return goods_code;
            }

            public void setGoods_code(String goods_code) {
                this.goods_code = goods_code;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public int getAmount() {
                return amount;
            }

            public void setAmount(int amount) {
                this.amount = amount;
            }

            public int getIn_bulk_amount() {
                return in_bulk_amount;
            }

            public void setIn_bulk_amount(int in_bulk_amount) {
                this.in_bulk_amount = in_bulk_amount;
            }
        }
    }
}
