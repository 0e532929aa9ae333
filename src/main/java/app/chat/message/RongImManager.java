/*
 * Wraps the RongIM client for one-to-one chat. init registers the custom message types and a
 * receive listener that forwards to MessageDispatcher. connect logs in with the session token and
 * builds currentUser, which the send helpers attach and prefixSenderName uses for push text. Peer
 * ids become conversation target ids by adding a fixed prefix, which removeTargetIdPrefix strips
 * again. Results are reported through LiveEventBus keys, and most failure callbacks are empty. The
 * id-based send and insert helpers return early when the peer is the logged-in user.
 */
package app.chat.message;

import android.content.Context;
import android.net.Uri;

import com.chat.base.busa.usapp.UsApplication;
import com.chat.base.busa.usbean.msg.UsCallVideoMessage;
import com.chat.base.busa.usbean.msg.UsGiftMessage;
import com.chat.base.busa.usbean.msg.UsMessageExtraBean;
import com.chat.base.busa.usbean.msg.UsQuestionAnswerMessage;
import com.chat.base.busa.usbean.msg.UsSystemVoiceMessage;
import com.chat.base.busa.usbean.msg.UsVideoCallStatusMessage;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.router.StringIds;
import app.busa.api.ServerConfig;
import app.payment.AppUtils;
import app.payment.UserSession;
import app.payment.GsonHelper;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.listener.OnReceiveMessageWrapperListener;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.ReceivedProfile;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class RongImManager {
    /**
     * Null until connect succeeds, and reset by init. While it is null, prefixSenderName leaves
     * push text unchanged.
     */
    public static UserInfo currentUser;

    /**
     * Kept so that a repeat init can unregister the previous listener.
     */
    public static OnReceiveMessageWrapperListener messageListener;

    public static void sendTypingStatus(String to) {
        // The typing notice is tagged with the text message's object name, read from its
        // MessageTag annotation.
        RongIMClient.getInstance()
                .sendTypingStatus(
                        Conversation.ConversationType.PRIVATE,
                        buildTargetId(to),
                        TextMessage.class.getAnnotation(MessageTag.class).value());
    }

    public static void setTypingStatusListener(RongIMClient.TypingStatusListener listener) {
        RongIMClient.setTypingStatusListener(listener);
    }

    public static void clearHistory(String userId) {
        cleanHistoryMessages(userId);
    }

    public static String buildTargetId(String targetId) {
        // Uses the same prefix that removeTargetIdPrefix strips; peer "42" becomes the prefix
        // followed by "42".
        return ServerConfig.removeBusaSuffix("global_busa-yame_busa") + targetId;
    }

    public static void cleanHistoryMessages(String targetId) {
        // Clears the conversation's messages up to the current time; success and failure are
        // ignored. targetId is used as given, without buildTargetId.
        long dateTime = System.currentTimeMillis();
        RongIMClient.getInstance()
                .cleanHistoryMessages(Conversation.ConversationType.PRIVATE, targetId, dateTime, false, new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
    }

    public static void clearUnreadStatus(String to) {
        clearUnreadStatusNotify(to, true);
    }

    /**
     * The clear-status event is posted only on success and only when notify is true.
     */
    public static void clearUnreadStatusNotify(String to, boolean notify) {
        String userId = buildTargetId(to);

        RongIMClient.getInstance()
                .clearMessagesUnreadStatus(
                        Conversation.ConversationType.PRIVATE,
                        userId,
                        new RongIMClient.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                if (notify) {
                                    LiveEventBus.get("us_message_clear_status_success").post(0);
                                }
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                            }
                        });
    }

    public static void connect() {
        String token = UserSession.getInstance().getBasicData().getRongCloudToken();

        RongIMClient.connect(
                token,
                new RongIMClient.ConnectCallback() {
                    @Override
                    public void onSuccess(String s) {
                        // The session profile is read at connect time, so currentUser reflects it
                        // as it was then. The extra JSON carries only the age, and login success
                        // is broadcast afterwards.
                        Long userId = UserSession.getInstance().getUserInfo().getUid();

                        String nickName = UserSession.getInstance().getUserInfo().getNickName();

                        String avatar = UserSession.getInstance().getUserInfo().getAvatar();

                        UsMessageExtraBean usMessageExtraBean = new UsMessageExtraBean();

                        usMessageExtraBean.setAge(UserSession.getInstance().getUserInfo().getAge());

                        currentUser = new UserInfo(String.valueOf(userId), nickName, Uri.parse(avatar));

                        currentUser.setExtra(GsonHelper.getInstance().toJson(usMessageExtraBean));

                        LiveEventBus.get("us_r_yun_login_success").post(1);
                    }

                    @Override
                    public void onError(RongIMClient.ConnectionErrorCode connectionErrorCode) {
                    }

                    @Override
                    public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {
                    }
                });
    }

    public static void onConnectionStatusChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
        // A lost connection or no network triggers a fresh connect with the stored token. A
        // rejected token shows a toast and does not reconnect.
        switch (connectionStatus) {
            case UNCONNECTED:
            case NETWORK_UNAVAILABLE:
                connect();
                break;

            case TOKEN_INCORRECT:
                AppUtils.showToastRes(StringIds.tokenIncorrect);
                break;

            default:
                break;
        }
    }

    public static void deleteMessages(int[] messageIds) {
        RongIMClient.getInstance()
                .deleteMessages(
                        messageIds,
                        new RongIMClient.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                            }
                        });
    }

    public static void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback) {
        RongIMClient.getInstance()
                .getConversationList(callback, Conversation.ConversationType.PRIVATE);
    }

    /**
     * Always private; userId is ignored.
     */
    public static Conversation.ConversationType getConversationType(String userId) {
        return Conversation.ConversationType.PRIVATE;
    }

    public static String removeTargetIdPrefix(String to) {
        // The prefix comes from the same call as in buildTargetId. The prefix followed by "42"
        // returns "42", and an id without the prefix is returned unchanged.
        if (to.contains(ServerConfig.removeBusaSuffix("global_busa-yame_busa"))) {
            return to.replaceAll(ServerConfig.removeBusaSuffix("global_busa-yame_busa"), "");
        }
        return to;
    }

    /**
     * messageId is the anchor passed to the client, and size is the page size.
     */
    public static void getHistoryMessages(String userId, int messageId, int size, RongIMClient.ResultCallback<List<Message>> callback) {
        String targetId = buildTargetId(userId);

        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId, messageId, size, callback);
    }

    public static String prefixSenderName(String content) {
        if (currentUser != null) {
            // For example, nickname X and content hi give "X:hi".
            return currentUser.getName() + ":" + content;
        }
        return content;
    }

    public static void getUnreadCount(RongIMClient.ResultCallback<Integer> resultCallback) {
        RongIMClient.getInstance().getUnreadCount(resultCallback, Conversation.ConversationType.PRIVATE);
    }

    /**
     * Must run before connect. It clears currentUser and registers the custom types, ignoring any
     * failure. It then removes the previous listener so messages are not dispatched twice, and
     * routes received messages to MessageDispatcher and connection changes to
     * onConnectionStatusChanged.
     */
    public static void init(Context context, String appkey) {
        currentUser = null;

        RongIMClient.init(context, appkey, false);

        try {
            List<Class<? extends MessageContent>> messageContentClasses =
                    new ArrayList<>();
            messageContentClasses.add(UsGiftMessage.class);
            messageContentClasses.add(UsVideoCallStatusMessage.class);
            messageContentClasses.add(UsCallVideoMessage.class);
            messageContentClasses.add(UsSystemVoiceMessage.class);
            messageContentClasses.add(UsQuestionAnswerMessage.class);
            RongIMClient.registerMessageType(messageContentClasses);
        } catch (Exception ignored) {
        }

        if (messageListener != null) {
            RongIMClient.removeOnReceiveMessageListener(messageListener);
        }

        messageListener = new OnReceiveMessageWrapperListener() {
            @Override
            public void onReceivedMessage(Message message, ReceivedProfile receivedProfile) {
                MessageDispatcher.handleReceivedMessage(message);
            }
        };

        RongIMClient.addOnReceiveMessageListener(messageListener);

        RongIMClient.setConnectionStatusListener(RongImManager::onConnectionStatusChanged);
    }

    public static void insertIncomingMessage(String userId, MessageContent content, int type, long time) {
        // A null peer or the logged-in user's own id stores nothing. Otherwise the message is
        // stored as received with the given received-status flags and time, and success posts the
        // stored message.
        if (userId == null || userId.equals(UserSession.getInstance().getUserInfo().getUid().toString())) {
            return;
        }

        String conversationId = buildTargetId(userId);

        Conversation.ConversationType conversationType = getConversationType(userId);

        RongIMClient.getInstance()
                .insertIncomingMessage(
                        conversationType,
                        conversationId,
                        userId,
                        new Message.ReceivedStatus(type),
                        content,
                        time,
                        new RongIMClient.ResultCallback<Message>() {
                            @Override
                            public void onSuccess(Message message) {
                                LiveEventBus.get("us_message_insert_receive_success").post(message);
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                            }
                        });
    }

    public static void insertOutgoingMessage(String userId, MessageContent content, long sendTime) {
        // Stored as already sent to the peer; nothing goes over the network.
        if (userId.equals(UserSession.getInstance().getUserInfo().getUid().toString())) {
            return;
        }

        RongIMClient.getInstance()
                .insertOutgoingMessage(
                        getConversationType(userId),
                        buildTargetId(userId),
                        Message.SentStatus.SENT,
                        content,
                        sendTime,
                        new RongIMClient.ResultCallback<Message>() {
                            @Override
                            public void onSuccess(Message message) {
                                LiveEventBus.get("us_message_insert_send_success").post(message);
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                            }
                        }
                );
    }

    public static void logout() {
        RongIMClient.getInstance().logout();
    }

    /**
     * Removes the conversation under the id as given. Only after that succeeds does it clear the
     * history and post the clear-status event.
     */
    public static void removeConversation(String userId) {
        RongIMClient.getInstance()
                .removeConversation(Conversation.ConversationType.PRIVATE, userId, new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        clearHistory(userId);

                        LiveEventBus.get("us_message_clear_status_success").post(0);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
    }

    public static void sendMessage(Message message, String content) {
        sendMessageWithFlag(message, content, false);
    }

    /**
     * content is the push text, prefixed with the sender name. With flag true, the message is
     * deleted locally once attached, deleted again on error, and no event is posted. With flag
     * false, the send result is broadcast.
     */
    public static void sendMessageWithFlag(Message message, String content, boolean flag) {
        RongIMClient.getInstance()
                .sendMessage(
                        message,
                        prefixSenderName(content),
                        null,
                        new IRongCallback.ISendMessageCallback() {
                            @Override
                            public void onAttached(Message message) {
                                if (flag) {
                                    deleteMessages(new int[]{message.getMessageId()});
                                }
                            }

                            @Override
                            public void onSuccess(Message message) {
                                if (!flag) {
                                    LiveEventBus.get("us_message_send_success").post(message);
                                }
                            }

                            @Override
                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                if (flag) {
                                    deleteMessages(new int[]{message.getMessageId()});
                                } else {
                                    LiveEventBus.get("us_message_send_error").post(message);
                                }
                            }
                        });
    }

    /**
     * The push text is the generic notification string from resources, not the message content.
     */
    public static void sendDefaultMessage(Message message) {
        RongIMClient.getInstance()
                .sendMessage(
                        message,
                        prefixSenderName(UsApplication.appContext.getString(StringIds.notificationTipsContent)),
                        null,
                        new IRongCallback.ISendMessageCallback() {
                            @Override
                            public void onAttached(Message message) {
                            }

                            @Override
                            public void onSuccess(Message message) {
                                LiveEventBus.get("us_message_send_success").post(message);
                            }

                            @Override
                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                LiveEventBus.get("us_message_send_error").post(message);
                            }
                        });
    }

    /**
     * Builds a private message for the prefixed target and sends it with the generic push text.
     */
    public static void sendMessageTo(String userId, MessageContent content) {
        if (userId.equals(UserSession.getInstance().getUserInfo().getUid().toString())) {
            return;
        }
        Message message =
                Message.obtain(
                        buildTargetId(userId), Conversation.ConversationType.PRIVATE, content);

        sendDefaultMessage(message);
    }

    /**
     * The push text is the fixed image string; upload progress and results go to the callback.
     */
    public static void sendImageMessage(Message message, RongIMClient.SendImageMessageWithUploadListenerCallback callback) {
        RongIMClient.getInstance()
                .sendImageMessage(
                        message,
                        prefixSenderName(
                                UsApplication.appContext.getString(StringIds.imagePushContent)),
                        null,
                        callback);
    }

    public static void sendImageTo(String userId, MessageContent content, RongIMClient.SendImageMessageWithUploadListenerCallback callback) {
        if (userId.equals(UserSession.getInstance().getUserInfo().getUid().toString())) {
            return;
        }

        Message message =
                Message.obtain(
                        buildTargetId(userId), Conversation.ConversationType.PRIVATE, content);

        sendImageMessage(message, callback);
    }

    /**
     * msg becomes the push text, and flag selects the delete-after-send path of
     * sendMessageWithFlag.
     */
    public static void sendMessageToWithFlag(String userId, MessageContent content, String msg, Boolean flag) {
        if (userId.equals(UserSession.getInstance().getUserInfo().getUid().toString())) {
            return;
        }

        Message message =
                Message.obtain(
                        buildTargetId(userId), Conversation.ConversationType.PRIVATE, content);

        sendMessageWithFlag(message, msg, flag);
    }
}
