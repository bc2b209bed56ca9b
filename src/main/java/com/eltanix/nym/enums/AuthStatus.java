/*
 * Maps the integer status codes returned for a friend authorization request to constants;
 * getByCode falls back to INIT for any code without a match.
 */
package com.eltanix.nym.enums;

/**
 * 定位请求状态
 */
public enum AuthStatus {
    NO_EXIST(-1, "不存在"),
    INIT(0, "审核中"),
    PASS(1, "审核通过"),
    REJECT(2, "驳回");
    public int code;
    public String desc;

    AuthStatus(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public static AuthStatus getByCode(int code) {
        for (AuthStatus type : AuthStatus.values()) {
            if (type.code == code) {
                return type;
            }
        }
        return AuthStatus.INIT;
    }
}
