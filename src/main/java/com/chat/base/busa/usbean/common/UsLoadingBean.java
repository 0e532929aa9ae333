package com.chat.base.busa.usbean.common;

/**
 * 加载中
 */
public class UsLoadingBean {
}
