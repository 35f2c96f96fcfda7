/*
 * Mutable holder for a version-check reply; the result code, description, download address and pay
 * switch are all kept as strings.
 */
package com.belroria.irestarea.bean;

/**
 * 版本检查结果：rc "0" 最新、"2" 强制升级、其它可选升级；opay "1" 开启应用内支付
 */
public class J_UpgradeBean {
    /**
     * Null until set, so compare with "0".equals(rc) rather than rc.equals, which would throw.
     */
    private String rc;
    private String des;
    private String url;
    private String opay;

    public String getRc() {
        return rc;
    }

    public void setRc(String rc) {
        this.rc = rc;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOpay() {
        return opay;
    }

    public void setOpay(String opay) {
        this.opay = opay;
    }
}
