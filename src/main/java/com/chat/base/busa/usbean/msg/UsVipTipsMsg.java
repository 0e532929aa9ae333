/*
 * Declares an empty class with no fields or methods.
 */
package com.chat.base.busa.usbean.msg;

public class UsVipTipsMsg {
}
