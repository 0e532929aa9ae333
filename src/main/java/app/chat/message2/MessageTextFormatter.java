/*
 * Builds the one-line preview text for a chat message; NotificationHelper uses it as the
 * notification body. getMessageText returns a text message's own content and a fixed string
 * resource for each other known type. It hands video call status messages to getCallStatusText,
 * which picks among several strings from the call status and the sender's ID. Content of any other
 * type yields an empty string.
 */
package app.chat.message2;

import com.chat.base.busa.usapp.UsApplication;
import com.chat.base.busa.usbean.msg.UsCallVideoMessage;
import com.chat.base.busa.usbean.msg.UsGiftMessage;
import com.chat.base.busa.usbean.msg.UsQuestionAnswerMessage;
import com.chat.base.busa.usbean.msg.UsSystemVoiceMessage;
import com.chat.base.busa.usbean.msg.UsVideoCallStatusMessage;
import com.chat.tump.busa.R;

import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

/**
 * 消息预览文本生成工具类
 */
public class MessageTextFormatter {

    /**
     * 视频通话状态消息的预览文本
     *
     * @param content 消息内容（{@link UsVideoCallStatusMessage}）
     * @param userId  会话对方用户 ID
     * @return 状态文本
     */
    public static String getCallStatusText(MessageContent content, String userId) {
        if (content != null) {
            if (content.getUserInfo() != null) {
                // The cast assumes a UsVideoCallStatusMessage; getMessageText calls this only
                // after that instanceof check.
                UsVideoCallStatusMessage callStatusMessage = (UsVideoCallStatusMessage) content;
                // A picked-up call gets the same string whoever sent it, and the sender check
                // below does not run.
                if (callStatusMessage.getCallStatus() == UsVideoCallStatusMessage.Status.PICK_UP.getStatus()) {
                    return UsApplication.appContext.getString(R.string.lx);
                } else {
                    // When the attached sender ID differs from userId, the status chooses between
                    // two strings. When it equals userId, a third string is used whatever the
                    // status.
                    if (!content.getUserInfo().getUserId().equals(userId)) {
                        if (callStatusMessage.getCallStatus() == UsVideoCallStatusMessage.Status.OTHER_HANG_UP.getStatus()) {
                            return UsApplication.appContext.getString(R.string.m4);
                        } else {
                            return UsApplication.appContext.getString(R.string.m5);
                        }
                    } else {
                        return UsApplication.appContext.getString(R.string.m3);
                    }
                }
            }
        }
        // Reached for null content or content without user info; it returns the same string as the
        // picked-up case.
        return UsApplication.appContext.getString(R.string.lx);
    }


    /**
     * 获取消息的预览文本
     *
     * @param content 消息内容
     * @param userId  会话对方用户 ID
     * @return 消息文本
     */
    public static String getMessageText(MessageContent content, String userId) {
        // Starts empty, so null content or a type not listed below returns an empty string rather
        // than null.
        String messageText = "";
        if (content instanceof TextMessage) {
            messageText = ((TextMessage) content).getContent();
        } else if (content instanceof UsGiftMessage) {
            messageText = UsApplication.appContext.getString(R.string.lu);
        } else if (content instanceof ImageMessage) {
            messageText = UsApplication.appContext.getString(R.string.lv);
        } else if (content instanceof VoiceMessage || content instanceof UsSystemVoiceMessage) {
            messageText = UsApplication.appContext.getString(R.string.ly);
        } else if (content instanceof UsCallVideoMessage) {
            messageText = UsApplication.appContext.getString(R.string.lx);
        } else if (content instanceof UsVideoCallStatusMessage) {
            // Only this branch depends on userId; every other type ignores it.
            messageText = getCallStatusText(content, userId);
        } else if (content instanceof UsQuestionAnswerMessage) {
            messageText = UsApplication.appContext.getString(R.string.lw);
        }
        return messageText;
    }
}
