/*
 * Carries a response made of six top-level values (ErrorCode, Ex, Message, Num, Success, Type)
 * plus a Data list of DataBean rows, all held as plain mutable fields. Nothing here validates or
 * converts: each getter returns exactly what the matching setter, or a mapper that fills fields
 * directly, stored. Callers therefore do their own null checks and parsing. The nested DataBean
 * keeps almost every value as String or Object, so numeric-looking values arrive as text or as
 * whatever runtime type filled them.
 */
package com.belroria.irestarea.bean;

import java.util.List;

public class OpenDoorListEntity {
    /**
     * ErrorCode, Message and Num are typed Object, so each can hold any value type or null;
     * callers need an instanceof check or String.valueOf before use, and a cast to a specific type
     * fails at runtime if the stored value is of another type.
     */
    private Object ErrorCode;
    /**
     * Ex is a primitive int, so a value that was never set reads as 0 and cannot be told apart
     * from an explicit 0.
     */
    private int Ex;
    private Object Message;
    private Object Num;
    /**
     * Success defaults to false, so a response whose value was never set looks like a failure
     * rather than raising an error.
     */
    private boolean Success;
    private String Type;
    /**
     * Data stays null until setData is called; code that iterates getData() without a null check
     * throws NullPointerException on a response that carried no list.
     */
    private List<DataBean> Data;

    public Object getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(Object ErrorCode) {
        this.ErrorCode = ErrorCode;
    }

    public int getEx() {
        return Ex;
    }

    public void setEx(int Ex) {
        this.Ex = Ex;
    }

    public Object getMessage() {
        return Message;
    }

    public void setMessage(Object Message) {
        this.Message = Message;
    }

    public Object getNum() {
        return Num;
    }

    public void setNum(Object Num) {
        this.Num = Num;
    }

    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean Success) {
        this.Success = Success;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing rows through the result
     * changes this entity.
     */
    public List<DataBean> getData() {
        return Data;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here; passing null restores the unset state.
     */
    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * Declared static, so a DataBean can be instantiated on its own without an enclosing
     * OpenDoorListEntity.
     */
    public static class DataBean {
        /**
         * Every field is a String or an Object with no default or validation; values such as id,
         * port, pointx or wait_time stay as text and must be parsed by the caller, where
         * Integer.parseInt or similar throws NumberFormatException on a null, empty or malformed
         * string.
         */
        private String address_group;
        private String address_group_id;
        private String alarm_time;
        private String apb;
        private String area_id;
        private String areaname;
        private String battery;
        /**
         * ck_flag, comm_kind, di, di_status, do1, do2, flag, used, work_status and xf_flag are
         * typed Object rather than String, so each may hold a String, a number, a boolean, a
         * nested structure or null depending on how it was filled.
         */
        private Object ck_flag;
        private Object comm_kind;
        private String comm_message;
        private String control_id;
        private String control_name;
        private String control_status;
        private String dhcp;
        private Object di;
        private Object di_status;
        private String dk_num;
        private String dk_time;
        private Object do1;
        private Object do2;
        private String do_modular;
        private String do_time;
        private String door_bj;
        private String door_name;
        private String door_num;
        private String door_status;
        private String door_type;
        private String expand_module;
        private Object flag;
        private String grp_type;
        /**
         * id is held as a String, so rows must be compared with equals rather than ==, and numeric
         * ordering needs parsing first.
         */
        private String id;
        private String in_modular;
        private String in_readcard;
        /**
         * ip and port are separate Strings with no format check, so building an address from them
         * needs its own validation, and an unset port is null rather than a default value.
         */
        private String ip;
        private String jk_name;
        private String kq_flag;
        private String last_time;
        private String mach_id;
        private String master_id;
        private String num_type;
        private String open_cmd;
        private String open_kind;
        private String out_modular;
        private String out_readcard;
        private String password;
        /**
         * pointx and pointy are Strings; a caller that needs numbers must parse them, and either
         * may be null or empty when unset.
         */
        private String pointx;
        private String pointy;
        private String port;
        private String s_jk_name;
        private String sencond_id;
        private String signal;
        private String super_psw;
        private Object used;
        private String wait_time;
        private Object work_status;
        private Object xf_flag;
        private String xj_flag;
        private String xp_psw;
        private String yj_string;

        /**
         * Each accessor below reads or writes its field directly, with no copying, trimming or
         * conversion; the names keep the snake_case field spelling, so bean-style introspection
         * sees properties such as address_group rather than addressGroup.
         */
        public String getAddress_group() {
            return address_group;
        }

        public void setAddress_group(String address_group) {
            this.address_group = address_group;
        }

        public String getAddress_group_id() {
            return address_group_id;
        }

        public void setAddress_group_id(String address_group_id) {
            this.address_group_id = address_group_id;
        }

        public String getAlarm_time() {
            return alarm_time;
        }

        public void setAlarm_time(String alarm_time) {
            this.alarm_time = alarm_time;
        }

        public String getApb() {
            return apb;
        }

        public void setApb(String apb) {
            this.apb = apb;
        }

        public String getArea_id() {
            return area_id;
        }

        public void setArea_id(String area_id) {
            this.area_id = area_id;
        }

        public String getAreaname() {
            return areaname;
        }

        public void setAreaname(String areaname) {
            this.areaname = areaname;
        }

        public String getBattery() {
            return battery;
        }

        public void setBattery(String battery) {
            this.battery = battery;
        }

        /**
         * Returns the raw Object; reading it as text with String.valueOf turns null into the
         * four-letter string "null", so check for null first when that matters.
         */
        public Object getCk_flag() {
            return ck_flag;
        }

        public void setCk_flag(Object ck_flag) {
            this.ck_flag = ck_flag;
        }

        public Object getComm_kind() {
            return comm_kind;
        }

        public void setComm_kind(Object comm_kind) {
            this.comm_kind = comm_kind;
        }

        public String getComm_message() {
            return comm_message;
        }

        public void setComm_message(String comm_message) {
            this.comm_message = comm_message;
        }

        public String getControl_id() {
            return control_id;
        }

        public void setControl_id(String control_id) {
            this.control_id = control_id;
        }

        public String getControl_name() {
            return control_name;
        }

        public void setControl_name(String control_name) {
            this.control_name = control_name;
        }

        public String getControl_status() {
            return control_status;
        }

        public void setControl_status(String control_status) {
            this.control_status = control_status;
        }

        public String getDhcp() {
            return dhcp;
        }

        public void setDhcp(String dhcp) {
            this.dhcp = dhcp;
        }

        /**
         * di may come back as any type; a cast such as (String) getDi() throws ClassCastException
         * if a number or other type was stored.
         */
        public Object getDi() {
            return di;
        }

        public void setDi(Object di) {
            this.di = di;
        }

        public Object getDi_status() {
            return di_status;
        }

        public void setDi_status(Object di_status) {
            this.di_status = di_status;
        }

        public String getDk_num() {
            return dk_num;
        }

        public void setDk_num(String dk_num) {
            this.dk_num = dk_num;
        }

        public String getDk_time() {
            return dk_time;
        }

        public void setDk_time(String dk_time) {
            this.dk_time = dk_time;
        }

        /**
         * do1 and do2 are independent Objects; setting one never touches the other or the String
         * fields do_modular and do_time.
         */
        public Object getDo1() {
            return do1;
        }

        public void setDo1(Object do1) {
            this.do1 = do1;
        }

        public Object getDo2() {
            return do2;
        }

        public void setDo2(Object do2) {
            this.do2 = do2;
        }

        public String getDo_modular() {
            return do_modular;
        }

        public void setDo_modular(String do_modular) {
            this.do_modular = do_modular;
        }

        public String getDo_time() {
            return do_time;
        }

        public void setDo_time(String do_time) {
            this.do_time = do_time;
        }

        public String getDoor_bj() {
            return door_bj;
        }

        public void setDoor_bj(String door_bj) {
            this.door_bj = door_bj;
        }

        public String getDoor_name() {
            return door_name;
        }

        public void setDoor_name(String door_name) {
            this.door_name = door_name;
        }

        public String getDoor_num() {
            return door_num;
        }

        public void setDoor_num(String door_num) {
            this.door_num = door_num;
        }

        public String getDoor_status() {
            return door_status;
        }

        public void setDoor_status(String door_status) {
            this.door_status = door_status;
        }

        public String getDoor_type() {
            return door_type;
        }

        public void setDoor_type(String door_type) {
            this.door_type = door_type;
        }

        public String getExpand_module() {
            return expand_module;
        }

        public void setExpand_module(String expand_module) {
            this.expand_module = expand_module;
        }

        /**
         * flag is an Object while kq_flag and xj_flag are Strings, so these flag-named values need
         * different handling when compared or displayed.
         */
        public Object getFlag() {
            return flag;
        }

        public void setFlag(Object flag) {
            this.flag = flag;
        }

        public String getGrp_type() {
            return grp_type;
        }

        public void setGrp_type(String grp_type) {
            this.grp_type = grp_type;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIn_modular() {
            return in_modular;
        }

        public void setIn_modular(String in_modular) {
            this.in_modular = in_modular;
        }

        public String getIn_readcard() {
            return in_readcard;
        }

        public void setIn_readcard(String in_readcard) {
            this.in_readcard = in_readcard;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getJk_name() {
            return jk_name;
        }

        public void setJk_name(String jk_name) {
            this.jk_name = jk_name;
        }

        public String getKq_flag() {
            return kq_flag;
        }

        public void setKq_flag(String kq_flag) {
            this.kq_flag = kq_flag;
        }

        public String getLast_time() {
            return last_time;
        }

        public void setLast_time(String last_time) {
            this.last_time = last_time;
        }

        public String getMach_id() {
            return mach_id;
        }

        public void setMach_id(String mach_id) {
            this.mach_id = mach_id;
        }

        public String getMaster_id() {
            return master_id;
        }

        public void setMaster_id(String master_id) {
            this.master_id = master_id;
        }

        public String getNum_type() {
            return num_type;
        }

        public void setNum_type(String num_type) {
            this.num_type = num_type;
        }

        public String getOpen_cmd() {
            return open_cmd;
        }

        public void setOpen_cmd(String open_cmd) {
            this.open_cmd = open_cmd;
        }

        public String getOpen_kind() {
            return open_kind;
        }

        public void setOpen_kind(String open_kind) {
            this.open_kind = open_kind;
        }

        public String getOut_modular() {
            return out_modular;
        }

        public void setOut_modular(String out_modular) {
            this.out_modular = out_modular;
        }

        public String getOut_readcard() {
            return out_readcard;
        }

        public void setOut_readcard(String out_readcard) {
            this.out_readcard = out_readcard;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getPointx() {
            return pointx;
        }

        public void setPointx(String pointx) {
            this.pointx = pointx;
        }

        public String getPointy() {
            return pointy;
        }

        public void setPointy(String pointy) {
            this.pointy = pointy;
        }

        public String getPort() {
            return port;
        }

        public void setPort(String port) {
            this.port = port;
        }

        public String getS_jk_name() {
            return s_jk_name;
        }

        public void setS_jk_name(String s_jk_name) {
            this.s_jk_name = s_jk_name;
        }

        /**
         * The getter and setter keep the field's spelling sencond_id, so any mapping by property
         * name has to use that exact spelling.
         */
        public String getSencond_id() {
            return sencond_id;
        }

        public void setSencond_id(String sencond_id) {
            this.sencond_id = sencond_id;
        }

        public String getSignal() {
            return signal;
        }

        public void setSignal(String signal) {
            this.signal = signal;
        }

        public String getSuper_psw() {
            return super_psw;
        }

        public void setSuper_psw(String super_psw) {
            this.super_psw = super_psw;
        }

        /**
         * used has no fixed runtime type here; compare it with equals against the expected value
         * rather than casting it.
         */
        public Object getUsed() {
            return used;
        }

        public void setUsed(Object used) {
            this.used = used;
        }

        public String getWait_time() {
            return wait_time;
        }

        public void setWait_time(String wait_time) {
            this.wait_time = wait_time;
        }

        public Object getWork_status() {
            return work_status;
        }

        public void setWork_status(Object work_status) {
            this.work_status = work_status;
        }

        public Object getXf_flag() {
            return xf_flag;
        }

        public void setXf_flag(Object xf_flag) {
            this.xf_flag = xf_flag;
        }

        public String getXj_flag() {
            return xj_flag;
        }

        public void setXj_flag(String xj_flag) {
            this.xj_flag = xj_flag;
        }

        public String getXp_psw() {
            return xp_psw;
        }

        public void setXp_psw(String xp_psw) {
            this.xp_psw = xp_psw;
        }

        /**
         * Like every other field, yj_string is returned exactly as stored and is null until
         * setYj_string is called.
         */
        public String getYj_string() {
            return yj_string;
        }

        public void setYj_string(String yj_string) {
            this.yj_string = yj_string;
        }
    }
}
