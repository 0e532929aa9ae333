/*
 * Declares one fixed int constant, noticeId, for code that needs it.
 */
package app.router;

public final class NoticeIds {
    public static final int noticeId = 2131755019;
}
