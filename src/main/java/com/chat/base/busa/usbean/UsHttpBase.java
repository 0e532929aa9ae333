package com.chat.base.busa.usbean;

/**
 * The server's answer wrapper: code, msg and data. Code 200 is success; any other code is one of
 * UsErrorCodeEnum's or a plain failure described by msg.
 */
public class UsHttpBase<T> {
    public static final int CODE_OK = 200;

    private int code;
    private String msg;
    private T data;

    public boolean usRespOk() {
        return code == CODE_OK;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
