/*
 * Maps payment method codes to constants; getByCode unboxes the Integer code to compare it and
 * returns ALIPAY for any unmatched code, such as 0.
 */
package com.eltanix.nym.enums;

/**
 * 支付方式的
 *
 */
public enum PayType {
    //微信 1
    WECHAT(1, "微信"),
    ALIPAY(2, "支付宝");

    public final Integer code;
    public String dec;

    PayType(Integer code, String dec) {
        this.code = code;
        this.dec = dec;
    }

    public static PayType getByCode(int code) {
        for (PayType type : PayType.values()) {
            if (type.code == code) {
                return type;
            }
        }
        return ALIPAY;
    }

}
