/*
 * Constant keys for request parameters, grouped by feature in nested classes.
 */
package com.belroria.irestarea.net;

public class ApiKey {

    public static final class Login{
        public static final String PHONE_NUM = "phoneNum";
    }

}
