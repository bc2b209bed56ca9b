/*
 * Maps integer order status codes to constants covering normal orders and the refund flow;
 * getByCode returns NORMAL for any code that matches none, such as 0 or 9.
 */
package com.eltanix.nym.enums;

/**
 * 订单状态枚举类
 *
 */
public enum OrderStatus {
    NORMAL(1,"正常"),
    REFUNDING(2, "退款申请中"),
    REFUNDED(3, "已退款"),
    REFUND_REJECT(4, "退款被拒绝");

    public int code;
    private String desc;

    OrderStatus(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public static OrderStatus getByCode(int code) {
        for (OrderStatus status : OrderStatus.values()) {
            if (status.code == code) {
                return status;
            }
        }
        return NORMAL;
    }
}
