/*
 * Lists client event kinds, each with a numeric code, a message and a level; codes in the 100s are
 * page entries, the 200s are button clicks and 301 is a payment callback. getByCode turns a code
 * back into its constant.
 */
package com.eltanix.nym.enums;

/**
 * 客户端事件类型
 *
 */
public enum EventType {
    //未知来源
    UNKNOWN(1,"未知",1),
    //进入页面
    PAGE_LOGIN(101,"进入登录页面"),
    PAGE_MAIN(102,"进入主页面"),
    PAGE_ABOUT(103,"进入关于页面"),
    PAGE_MANUAL(104,"进入操作说明页面"),
    PAGE_PAY(105,"进入支付页面",1),
    PAGE_ORDER_CENTER(106,"进入订单中心页面",1),
    PAGE_PRIVACY(107,"进入隐私页面"),
    PAGE_POLICY(108,"进入用户协议页面"),
    PAGE_ABOUT_VIP(109,"进入关于页面VIP"),
    PAGE_POLICY_VIP(110,"进入用户协议VIP"),
    PAGE_PRIVACY_VIP(111,"进入隐私页面VIP"),
    //点击按钮
    CLICK_WECAHT_LOGIN(201,"点击微信登录"),
    CLICK_TEL_LOGIN(202,"点击电话号登录"),
    CLICK_TEL_VISITOR(203,"点击游客登录"),
    CLICK_LOGIN_PAGE_MANUAL(204,"点击登录页面操作手册",3),
    CLICK_SET_MANUAL(205,"点击设置页面操作手册",2),
    CLICK_LOGIN_PRIVACY(206,"点击登录隐私页面",1),
    CLICK_LOGIN_POLICY(207,"点击登录协议页面",1),
    CLICK_SET_MANUAL_VIP(208,"点击设置操作手册VIP",2),
    CLICK_MAP_LOCATE(209,"点击主页搜索"),

    //支付回调
    PAY_SUCCESS(301,"支付成功",10);


    int code;
    String msg;
    /**
     * 级别, 未指定时为0
     */
    int level;

    /**
     * Constants declared without a level get 0 here; for example, PAGE_MAIN ends up with level 0
     * while PAGE_PAY gets 1.
     */
    EventType(int code, String msg) {
        this.code = code;
        this.msg = msg;
        level = 0;
    }

    EventType(int code, String msg, int level) {
        this.code = code;
        this.msg = msg;
        this.level = level;
    }

    public int getCode() {
        return code;
    }

    /**
     * Enum constants are single shared instances, so these setters change the code, message or
     * level seen by every user of that constant, and getByCode then matches the new code.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public static EventType getByCode(int code) {
        EventType[] types = EventType.values();
        for (int i = 0; i < types.length; i++) {
            if (types[i].code == code) {
                return types[i];
            }
        }
        return EventType.UNKNOWN;
    }


}
