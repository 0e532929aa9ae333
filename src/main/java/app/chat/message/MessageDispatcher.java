/*
 * Builds and routes chat messages between app code and the IM wrapper. The outgoing helpers attach
 * RongImManager.currentUser, which is null until a connect succeeds, to text, gift, image and
 * call-status content, then send it or store it locally through RongImManager.
 * handleReceivedMessage filters each incoming message by review mode, blocklist, extra data and
 * the official sender, then shows a notification and broadcasts it. All methods are static.
 */
package app.chat.message;

import android.net.Uri;
import android.text.TextUtils;

import com.chat.base.busa.usapp.UsApplication;
import com.chat.base.busa.usbean.common.UsOfficialMessage;
import com.chat.base.busa.usbean.msg.UsGiftMessage;
import com.chat.base.busa.usbean.msg.UsMessageExtra;
import com.chat.base.busa.usbean.msg.UsMessageExtraBean;
import com.chat.base.busa.usbean.msg.UsMessageVideoBean;
import com.chat.base.busa.usbean.msg.UsVideoCallStatusMessage;
import com.chat.base.busa.usbean.user.UsRemoteUserInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.router.StringIds;
import app.dialog.BlacklistDialog;
import app.payment.UserSession;
import app.payment.GsonHelper;
import app.payment.MessageHandler;
import app.payment.UserInfoCache;
import app.payment.PaymentReporter;
import app.chat.message2.NotificationHelper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

public class MessageDispatcher {
    /**
     * Returns null when the remote user is not cached, so callers can skip the message. The extra
     * JSON comes from a fresh, empty extra bean, not from the cached profile.
     */
    public static UserInfo buildUserInfo(String userId) {

        UsRemoteUserInfo info = UserInfoCache.getRemoteUserInfo(userId);

        if (info == null) {
            return null;
        }

        UserInfo rongUserInfo = new UserInfo(String.valueOf(userId), info.getNickName(), Uri.parse(info.getAvatar()));

        UsMessageExtraBean usMessageExtraBean = new UsMessageExtraBean();

        rongUserInfo.setExtra(GsonHelper.getInstance().toJson(usMessageExtraBean));

        return rongUserInfo;
    }

    /**
     * 插入内置文本消息
     *
     * @param userId  发送人
     * @param content 消息内容
     */
    public static void sendTextMessage(String userId, String content) {
        // Stored as received from userId, with received status 0 and the current time. Nothing
        // goes over the network.
        RongImManager.insertIncomingMessage(userId, TextMessage.obtain(content), 0, System.currentTimeMillis());
    }

    /**
     * Stores a call-status record as if received from userId. It does nothing when that user's
     * profile is not cached, because the record carries its user info.
     */
    public static void sendCallStatusUpdate(String userId, int callStatus, String duration, int receivedStatus) {

        UserInfo userInfo = buildUserInfo(userId);

        if (userInfo == null) {
            return;
        }

        UsVideoCallStatusMessage message = new UsVideoCallStatusMessage();

        message.setDuration(duration);

        message.setCallStatus(callStatus);

        message.setUserInfo(userInfo);

        RongImManager.insertIncomingMessage(userId, message, receivedStatus, System.currentTimeMillis());
    }

    /**
     * 发送自己发出消息
     */
    public static void sendTextFromSelf(String userId, String content) {
        MessageContent messageContent = TextMessage.obtain(content);
        messageContent.setUserInfo(RongImManager.currentUser);
        // Stored locally as already sent; the peer never receives it.
        RongImManager.insertOutgoingMessage(userId, messageContent, System.currentTimeMillis());
    }

    /**
     * Returns false on every path. Messages stopped by review mode, the blocklist or the video
     * notice are marked read and never reach the notification or the receive event. Messages with
     * parsed extra data go to MessageHandler instead.
     */
    public static boolean handleReceivedMessage(Message message) {
        // 审核模式不处理接收的消息
        if (UserSession.getInstance().getBasicData().isAppReviewMode()) {
            MessageHandler.markMessagesRead(message.getMessageId());
            return false;
        }

        // 如果消息发送人在黑名单，不展示
        UserInfo userInfo = message.getContent().getUserInfo();

        // The sender id must parse as a long for the blocklist lookup.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserId()) && BlacklistDialog.isBlocked(Long.valueOf(userInfo.getUserId()))) {
            MessageHandler.markMessagesRead(message.getMessageId());
            return false;
        }

        UsMessageExtra usMessageExtra = MessageHandler.parseExtra(message);

        if (usMessageExtra != null) {
            MessageHandler.handleReceivedMessage(usMessageExtra, message, userInfo);
            return false;
        }

        // Only messages without extra data reach this point; the sender's cached profile is
        // refreshed before display.
        MessageHandler.updateUserInfo(userInfo);

        // Messages from target 100001 carry JSON in their text content, which is decoded into an
        // official message. The cast assumes this target sends only text.
        if (RongImManager.removeTargetIdPrefix(message.getTargetId()).equals("100001")) {
            TextMessage textMessage = (TextMessage) message.getContent();

            String content = textMessage.getContent();

            UsOfficialMessage usOfficialMessage = GsonHelper.getInstance().fromJson(content, UsOfficialMessage.class);

            // After the decoded message is posted for a local user-info update, type 0 is reported
            // as a diamond purchase, and type 1 or any negative type as a vip purchase. These
            // still fall through to the notification below.
            if (usOfficialMessage.getType() <= 1) {
                String productType = usOfficialMessage.getType() == 0 ? "diamond" : "vip";

                String currency = usOfficialMessage.getCurrency();

                Long tradeId = usOfficialMessage.getTradeId();

                LiveEventBus.get("us_update_user_info_local").post(usOfficialMessage);

                PaymentReporter.reportPurchase(tradeId, usOfficialMessage.getChannelName(), usOfficialMessage.getProductId(), productType, usOfficialMessage.getAmount(), usOfficialMessage.getFbAmount(), currency);
            } else if (usOfficialMessage.getType() == 2239) {
                UsMessageVideoBean usMessageVideoBean =
                        GsonHelper.getInstance().fromJson(usOfficialMessage.getContent(), UsMessageVideoBean.class);

                LiveEventBus.get("us_message_download_virtual_video_success", UsMessageVideoBean.class).post(usMessageVideoBean);

                MessageHandler.markMessagesRead(message.getMessageId());

                return false;
            }
        }

        NotificationHelper.notifyMessage(UsApplication.appContext, message);
        LiveEventBus.get("us_message_receive", Message.class).post(message);

        return false;
    }

    public static void sendGiftMessage(String userId, String giftId, String url, int price, String giftTitle) {
        UsGiftMessage usGiftMessage = new UsGiftMessage();

        usGiftMessage.setUserInfo(RongImManager.currentUser);

        usGiftMessage.setGiftId(giftId);

        usGiftMessage.setDiamond(price);

        usGiftMessage.setImageUrl(url);

        usGiftMessage.setGiftName(giftTitle);

        RongImManager.sendMessageTo(userId, usGiftMessage);
    }

    public static void sendImageMessage(String userId, String url, RongIMClient.SendImageMessageWithUploadListenerCallback callback) {
        Uri uri = Uri.parse(url);

        MessageContent imageMessage = ImageMessage.obtain(uri, uri);

        imageMessage.setUserInfo(RongImManager.currentUser);

        RongImManager.sendImageTo(userId, imageMessage, callback);
    }

    public static void sendDefaultTextMessage(String userId, String content) {
        // Goes through the digit check and sends without the delete-after-send flag.
        sendTextMessageChecked(false, userId, content, false);
    }

    /**
     * flag true skips the digit check. aBoolean is passed on as the send flag, which makes
     * RongImManager delete the message from local storage once attached.
     */
    public static void sendTextMessageChecked(boolean flag, String userId, String content, boolean aBoolean) {
        // 含连续五位数字的文本只在本地插入
        if (!flag && content.replace("-", "").trim().matches("(?s)^.*\\d{5}.*$")) {
            sendTextFromSelf(userId, content);
            return;
        }

        TextMessage textMessage = TextMessage.obtain(content);

        textMessage.setUserInfo(RongImManager.currentUser);

        RongImManager.sendMessageToWithFlag(userId, textMessage, content, aBoolean);
    }

    public static void sendCallStatus(String userId, String duration, int callStatus) {
        sendCallStatusWithFlag(userId, duration, callStatus, false);
    }

    public static void sendCallStatusWithFlag(String userId, String duration, int callStatus, boolean aBoolean) {
        UsVideoCallStatusMessage videoCallStatusMessage = new UsVideoCallStatusMessage();

        videoCallStatusMessage.setDuration(duration);

        videoCallStatusMessage.setCallStatus(callStatus);

        videoCallStatusMessage.setUserInfo(RongImManager.currentUser);

        // The push text is the fixed call string from resources, not the duration.
        RongImManager.sendMessageToWithFlag(userId, videoCallStatusMessage, UsApplication.appContext.getString(StringIds.callPushContent), aBoolean);
    }
}
