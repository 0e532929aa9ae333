/*
 * Pairs each error case with a numeric code and an English message; codeOf turns a received code
 * back into its constant, and getCode and getDesc give the two values.
 */
package com.chat.base.busa.usbean.enums;

public enum UsErrorCodeEnum {
    LOGIN_AREA_NOT_OPEN(404, "This service isn't available in your location"),
    TOKEN_INVALID(5001, "token invalid, please relogin"),
    //不是VIP
    NOT_VIP(5100, "You are not a VIP member"),
    //余额不足
    BALANCE_NOT_ENOUGH(5102, "diamonds not enough"),
    //账号或密码不对
    ACCOUNT_OR_PASSWORD_ERROR(5404, "account or password error"),
    //用户名重复
    DUPLICATE_NICKNAME(5103, "duplicate nickname, please change one"),
    //正在电话中
    CALL_USER_BUSY_NOW(5104, "The user you contacted is busy now"),
    //创建通话记录异常
    CALL_RECORD_REPEAT_ERROR(5105, "You have created a call, Please try again later"),
    //不能普通用户之间通话
    CALL_NOT_SUPPORT_COMMON_COMMON(5107, "Can't talk between general users"),
    //超过次数
    EXCEEDED_TIMES(5201, "Exceeded Times"),
    //已被注册
    HAS_BEAN_REGISTERED(5202, "Has been registered"),
    //邮箱或密码错误
    MAIL_OR_PASSWORD_IS_INCORRECT(5203, " Mail or password is incorrect"),
    //账号不存在
    ACCOUNT_DOES_NOT_EXIST(5204, " Account does not exist");

    private final int code;
    private final String desc;

    UsErrorCodeEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose code matches. The
     * match is on the whole number, so 404 and 5404 stay distinct. A code with no constant, such
     * as 5106, throws IllegalArgumentException rather than returning null.
     */
    public static UsErrorCodeEnum codeOf(int code) {
        for (UsErrorCodeEnum uece : values()) {
            if (uece.code == code) return uece;
        }
        throw new IllegalArgumentException("No matching constant for [" + code + "]");
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

}
