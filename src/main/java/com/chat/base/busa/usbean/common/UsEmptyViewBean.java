package com.chat.base.busa.usbean.common;

/**
 * 空列表的填充
 */
public class UsEmptyViewBean {
}
