/*
 * Adds nothing; passes user id, prepay id and time to PayCheckProtocol unchanged.
 */
package com.belroria.irestarea.net;

/**
 * 微信支付完成后确认支付结果：即 PayCheckProtocol（sc_pay_check，2029/2030）
 */
public class DealDoneProtocol extends PayCheckProtocol {
    public DealDoneProtocol(String userid, String prepay_id, long time) {
        super(userid, prepay_id, time);
    }
}
