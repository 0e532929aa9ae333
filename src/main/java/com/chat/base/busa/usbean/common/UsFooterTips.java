package com.chat.base.busa.usbean.common;

/**
 * 底部提示条
 */
public class UsFooterTips {
}
