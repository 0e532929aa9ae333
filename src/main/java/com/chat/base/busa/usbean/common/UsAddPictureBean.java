/*
 * Declares an empty bean type with no fields or methods.
 */
package com.chat.base.busa.usbean.common;

public class UsAddPictureBean {
}
