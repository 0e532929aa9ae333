/*
 * Opens the app's screens through ARouter: each method builds a fixed route path, attaches its
 * arguments as typed extras under fixed keys, and calls navigation(). Callers share the single
 * instance field. Two methods do more than forward their arguments: openVideoCaller first asks
 * AppUtils.checkCallAllowed and reports the outcome, and openMessageChat compares the target with
 * the session's user id before opening.
 */
package app.router;

import android.content.Intent;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chat.base.busa.usapp.UsApplication;

import app.payment.AppUtils;
import app.payment.UserSession;

import java.util.ArrayList;

/**
 * Every route adds the same flag, Intent.FLAG_ACTIVITY_NEW_TASK. Path strings and extra keys must match what
 * each destination reads, or the extra goes unread.
 */
public final class ActivityRouter {
    /**
     * The class has no other fields, so this one object serves every caller.
     */
    public static final ActivityRouter instance = new ActivityRouter();

    public final void openWeb(String title, String url) {
        // The url travels under the key us_MainActivity_UserId and the title under
        // us_MainActivity_Title, so the web screen must read those exact keys to get them.
        ARouter.getInstance().build("/Web/ActivityUrl_Web").withString("us_MainActivity_Title", title).withString("us_MainActivity_UserId", url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
    }

    public final void openUserSelf(long viewedId, int onLine, String avatar, String nickName, String country) {
        // viewedId goes in as a long and onLine as an int, so the destination has to read them
        // with the matching typed getters or it gets its default value instead.
        ARouter.getInstance().build("/UserSelf/ActivityUrl_UserSelf").withString("us_user_avatar", avatar).withString("us_user_country", country).withString("us_user_nickName", nickName).withInt("us_user_onLine", onLine).withLong("us_user_viewedId", viewedId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
    }

    public final void openSplash() {
        ARouter.getInstance().build("/Splash/ActivityUrl_Splash").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
    }

    public final void openVideoMatch() {
        ARouter.getInstance().build("/VideoMatchAct/ActivityUrl_VideoMatchAct").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
    }

    public final void openCallHistory() {
        ARouter.getInstance().build("/CallHistory/ActivityUrl_CallHistory").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
    }

    public final boolean openVideoCaller(Context context, int onLine, int calleeAge, long calleeId, String calleeAvatar, String calleeNickName) {
        // A rejected callee and online status returns false and opens nothing.
        if (!AppUtils.checkCallAllowed(context, calleeId, onLine)) {
            return false;
        }
        ARouter.getInstance().build("/VideoCallerAct/ActivityUrl_VideoCallerAct").withInt("us_caller_onLine", onLine).withInt("us_caller_calleeAge", calleeAge).withLong("us_caller_calleeId", calleeId).withString("us_caller_calleeAvatar", calleeAvatar).withString("us_caller_calleeNickName", calleeNickName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
        // True only means navigation was requested after the check passed.
        return true;
    }

    public final void openVideoChat(long channelId, String token, long viewedId, String avatar, String nickName, boolean isCaller, boolean isMatch, boolean isAib) {
        // All eight values are passed through unchanged, and the three flags isCaller, isMatch and
        // isAib each travel as a separate boolean extra.
        ARouter.getInstance().build("/VideoChatAct/ActivityUrl_VideoChatAct").withString("us_chat_avatar", avatar).withString("us_chat_token", token).withString("us_chat_nickName", nickName).withLong("us_chat_channelId", channelId).withLong("us_chat_viewedId", viewedId).withBoolean("us_chat_isCaller", isCaller).withBoolean("us_chat_isMatch", isMatch).withBoolean("us_chat_isAib", isAib).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
    }

    public final void openMessageChat(long userId, String nikeName, String portrait) {
        // getUid gives a boxed Long that may be null, and a null id lets the chat open because no
        // comparison with userId can match.
        Long uid = UserSession.getInstance().getUserInfo().getUid();
        if (uid == null || uid.longValue() != userId) {
            // The numeric id is sent as a string, so user 42 arrives as "42"; the return keeps the
            // self-chat toast below from running.
            ARouter.getInstance().build("/MessageChatAct/ActivityUrl_MessageChatAct").withString("us_msgChat_uid", String.valueOf(userId)).withString("us_msgChat_nickName", nikeName).withString("us_msgChat_portrait", portrait).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
            return;
        }
        // Opening a chat with the logged-in user is refused with a toast
        AppUtils.showToast(UsApplication.appContext.getString(StringIds.cannotChatWithSelf));
    }

    public final void openPhotoView(ArrayList<String> images, int index, long uid) {
        // images is passed as a string ArrayList and index as an int, and nothing here checks that
        // index lies inside the list.
        ARouter.getInstance().build("/PhotoViewAct/ActivityUrl_PhotoViewAct").withInt("us_image_index", index).withLong("us_uid", uid).withStringArrayList("us_images", images).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
    }

    public final void openVideoMock(String videoBean) {
        ARouter.getInstance().build("/VideoMockAct/ActivityUrl_VideoMockAct").withString("us_mock_video_bean", videoBean).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
    }

    public final void openAibMockCallee(long calleeId, String nickName, String avatar, int age) {
        // Age travels under us_callee_aib_Age, a different key from the us_caller_calleeAge that
        // openVideoCaller uses.
        ARouter.getInstance().build("/AIbMockCalleeAct/ActivityUrl_AIbMockCalleeAct").withString("us_callee_aib_Avatar", avatar).withString("us_callee_aib_NickName", nickName).withLong("us_callee_aib_Id", calleeId).withInt("us_callee_aib_Age", age).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
    }
}
