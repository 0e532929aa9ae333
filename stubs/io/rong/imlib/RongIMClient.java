// Stand-in for the IM SDK (io.rong): in-process replacement, only the members this app calls.
package io.rong.imlib;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.listener.OnReceiveMessageWrapperListener;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.ReceivedProfile;
import io.rong.imlib.typingmessage.TypingStatus;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-process IM client. State lives in memory for the life of the process:
 * <ul>
 * <li>connect(token): the user id is the token string itself (an empty token is refused).</li>
 * <li>Each user id has its own store of conversations; each message gets the next id of one
 * process-wide counter, so ids increase in the order messages are stored.</li>
 * <li>A private message sent by the connected user is also stored, decoded from its encode()
 * bytes, as a received unread message in the store of the target user id (unless that is the
 * sender), so a client connecting later with that token finds it.</li>
 * <li>Tests hand a message to the connected user with {@link #deliver}, and clear everything
 * with {@link #reset}.</li>
 * </ul>
 * State changes happen in the calling thread; every callback and listener runs later on the main
 * thread (Handler on the main Looper), so Robolectric tests idle the main looper to see them.
 */
public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Object LOCK = new Object();

    private static final Map<String, Class<? extends MessageContent>> TYPES = new LinkedHashMap<>();
    private static final Map<String, Map<String, Conv>> STORES = new HashMap<>();
    private static final List<OnReceiveMessageWrapperListener> RECEIVE_LISTENERS = new CopyOnWriteArrayList<>();
    private static volatile ConnectionStatusListener connectionStatusListener;
    private static String currentUserId;
    private static int lastMessageId;

    static {
        registerBuiltInTypes();
    }

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    // ---- callbacks, listeners and codes ----

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode connectionErrorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus databaseOpenStatus);
    }

    /** Send with the app's own upload: onAttached hands the app the listener it reports the upload to. */
    public abstract static class SendImageMessageWithUploadListenerCallback {
        public abstract void onAttached(Message message, UploadImageStatusListener listener);

        public abstract void onSuccess(Message message);

        public abstract void onError(Message message, ErrorCode errorCode);

        public abstract void onProgress(Message message, int progress);
    }

    /**
     * The app reports its upload here (from any thread): update(percent), then success(remote Uri;
     * null keeps the local Uri as the remote one) or error(). Only the first success/error counts.
     */
    public static class UploadImageStatusListener {
        private final int messageId;
        private final SendImageMessageWithUploadListenerCallback callback;
        private boolean done;

        UploadImageStatusListener(int messageId, SendImageMessageWithUploadListenerCallback callback) {
            this.messageId = messageId;
            this.callback = callback;
        }

        public void update(int progress) {
            final Message snapshot;
            synchronized (LOCK) {
                Message m = findMessage(messageId);
                if (done || m == null) {
                    return;
                }
                snapshot = copy(m);
            }
            post(() -> callback.onProgress(snapshot, progress));
        }

        public void success(Uri remoteUri) {
            final Message snapshot;
            synchronized (LOCK) {
                Message m = findMessage(messageId);
                if (done || m == null) {
                    return;
                }
                done = true;
                ImageMessage image = (ImageMessage) m.getContent();
                image.setRemoteUri(remoteUri != null ? remoteUri : image.getLocalUri());
                m.setSentStatus(Message.SentStatus.SENT);
                deliverToTarget(m);
                snapshot = copy(m);
            }
            post(() -> callback.onSuccess(snapshot));
        }

        public void error() {
            final Message snapshot;
            synchronized (LOCK) {
                Message m = findMessage(messageId);
                if (done || m == null) {
                    return;
                }
                done = true;
                m.setSentStatus(Message.SentStatus.FAILED);
                snapshot = copy(m);
            }
            post(() -> callback.onError(snapshot, ErrorCode.UNKNOWN));
        }
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus connectionStatus);

        enum ConnectionStatus {
            CONNECTED, CONNECTING, UNCONNECTED, NETWORK_UNAVAILABLE, TOKEN_INCORRECT, SIGN_OUT
        }
    }

    public interface TypingStatusListener {
        void onTypingStatusChanged(Conversation.ConversationType type, String targetId,
                                   Collection<TypingStatus> typingStatusSet);
    }

    public enum ErrorCode {
        /** Not connected. */
        IPC_DISCONNECT,
        /** Bad argument, or a message type that was not registered. */
        PARAMETER_ERROR,
        /** The app's upload reported an error. */
        UNKNOWN
    }

    public enum ConnectionErrorCode {
        RC_CONN_TOKEN_INCORRECT
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS
    }

    // ---- setup and connection ----

    /** Nothing to set up in-process; the app key is not checked. */
    public static void init(Context context, String appKey, boolean enablePush) {
    }

    /** Registers message types by their @MessageTag value; a class without the tag is refused. */
    public static void registerMessageType(List<Class<? extends MessageContent>> types) {
        synchronized (LOCK) {
            for (Class<? extends MessageContent> type : types) {
                MessageTag tag = type.getAnnotation(MessageTag.class);
                if (tag == null) {
                    throw new IllegalArgumentException(type.getName() + " has no @MessageTag");
                }
                TYPES.put(tag.value(), type);
            }
        }
    }

    public static void addOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        if (listener != null && !RECEIVE_LISTENERS.contains(listener)) {
            RECEIVE_LISTENERS.add(listener);
        }
    }

    public static void removeOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        RECEIVE_LISTENERS.remove(listener);
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    /** No other client types in this process, so the listener is never called. */
    public static void setTypingStatusListener(TypingStatusListener listener) {
    }

    /** The user id is the token itself. */
    public static void connect(String token, ConnectCallback callback) {
        if (token == null || token.isEmpty()) {
            post(() -> {
                callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
                notifyStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            });
            return;
        }
        synchronized (LOCK) {
            currentUserId = token;
            storeOf(token);
        }
        post(() -> {
            notifyStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
            callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
            callback.onSuccess(token);
            notifyStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        });
    }

    /** Disconnects; the stores stay for the next connect. */
    public void logout() {
        synchronized (LOCK) {
            if (currentUserId == null) {
                return;
            }
            currentUserId = null;
        }
        post(() -> notifyStatus(ConnectionStatusListener.ConnectionStatus.SIGN_OUT));
    }

    // ---- sending ----

    /**
     * Stores the message as sent by the connected user (a message whose id is already stored is
     * re-sent in place), then reports onAttached and onSuccess. Not connected or an unregistered
     * type: onError only, nothing stored.
     */
    public void sendMessage(Message message, String pushContent, String pushData,
                            IRongCallback.ISendMessageCallback callback) {
        final Message attached;
        final Message sent;
        synchronized (LOCK) {
            ErrorCode refused = refusal(message.getContent());
            if (refused != null) {
                Message failed = copy(message);
                failed.setSentStatus(Message.SentStatus.FAILED);
                post(() -> callback.onError(failed, refused));
                return;
            }
            Message m = storeOutgoing(message);
            attached = copy(m);
            m.setSentStatus(Message.SentStatus.SENT);
            deliverToTarget(m);
            sent = copy(m);
        }
        post(() -> {
            callback.onAttached(attached);
            callback.onSuccess(sent);
        });
    }

    /**
     * Stores an ImageMessage as SENDING and hands the app an upload listener in onAttached; the
     * message becomes SENT (and reaches the target) when the app reports success to it.
     */
    public void sendImageMessage(Message message, String pushContent, String pushData,
                                 SendImageMessageWithUploadListenerCallback callback) {
        final Message attached;
        final UploadImageStatusListener listener;
        synchronized (LOCK) {
            ErrorCode refused = refusal(message.getContent());
            if (refused == null && !(message.getContent() instanceof ImageMessage)) {
                refused = ErrorCode.PARAMETER_ERROR;
            }
            if (refused != null) {
                Message failed = copy(message);
                failed.setSentStatus(Message.SentStatus.FAILED);
                ErrorCode code = refused;
                post(() -> callback.onError(failed, code));
                return;
            }
            Message m = storeOutgoing(message);
            attached = copy(m);
            listener = new UploadImageStatusListener(m.getMessageId(), callback);
        }
        post(() -> callback.onAttached(attached, listener));
    }

    /** No other client runs in this process to see it, so nothing happens. */
    public void sendTypingStatus(Conversation.ConversationType type, String targetId, String typingContentType) {
    }

    // ---- local inserts ----

    /** Stores a received message locally (no listener is told). Unread unless the status says read. */
    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content,
                                      long sentTime, ResultCallback<Message> callback) {
        final Message result;
        synchronized (LOCK) {
            ErrorCode refused = refusal(content);
            if (refused != null) {
                post(() -> callback.onError(refused));
                return;
            }
            Message m = Message.obtain(targetId, type, content);
            m.setSenderUserId(senderUserId);
            m.setMessageDirection(Message.MessageDirection.RECEIVE);
            m.setSentStatus(Message.SentStatus.SENT);
            m.setReceivedStatus(receivedStatus);
            m.setSentTime(sentTime);
            m.setReceivedTime(System.currentTimeMillis());
            add(storeOf(currentUserId), m);
            result = copy(m);
        }
        post(() -> callback.onSuccess(result));
    }

    /** Stores a message as sent by the connected user, with the given status, without sending it. */
    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId,
                                      Message.SentStatus sentStatus, MessageContent content,
                                      long sentTime, ResultCallback<Message> callback) {
        final Message result;
        synchronized (LOCK) {
            ErrorCode refused = refusal(content);
            if (refused != null) {
                post(() -> callback.onError(refused));
                return;
            }
            Message m = Message.obtain(targetId, type, content);
            m.setSenderUserId(currentUserId);
            m.setMessageDirection(Message.MessageDirection.SEND);
            m.setSentStatus(sentStatus);
            m.setSentTime(sentTime);
            add(storeOf(currentUserId), m);
            result = copy(m);
        }
        post(() -> callback.onSuccess(result));
    }

    // ---- reading ----

    /**
     * Up to count messages of the conversation older than oldestMessageId (any id <= 0, e.g. -1,
     * starts from the newest), newest first. An unknown conversation gives an empty list.
     */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId,
                                   int count, ResultCallback<List<Message>> callback) {
        final List<Message> page = new ArrayList<>();
        synchronized (LOCK) {
            if (currentUserId == null) {
                post(() -> callback.onError(ErrorCode.IPC_DISCONNECT));
                return;
            }
            Conv conv = storeOf(currentUserId).get(targetId);
            if (conv != null) {
                for (int i = conv.messages.size() - 1; i >= 0 && page.size() < count; i--) {
                    Message m = conv.messages.get(i);
                    if (oldestMessageId <= 0 || m.getMessageId() < oldestMessageId) {
                        page.add(copy(m));
                    }
                }
            }
        }
        post(() -> callback.onSuccess(page));
    }

    /** Listed conversations of the given types (all when none given), latest activity first. */
    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        final List<Conversation> list = new ArrayList<>();
        synchronized (LOCK) {
            if (currentUserId == null) {
                post(() -> callback.onError(ErrorCode.IPC_DISCONNECT));
                return;
            }
            List<Conv> convs = new ArrayList<>();
            for (Conv conv : storeOf(currentUserId).values()) {
                if (conv.listed && ofTypes(conv.type, types)) {
                    convs.add(conv);
                }
            }
            Collections.sort(convs, (a, b) -> Long.compare(b.latestSentTime(), a.latestSentTime()));
            for (Conv conv : convs) {
                Message latest = conv.messages.isEmpty() ? null : conv.messages.get(conv.messages.size() - 1);
                list.add(new Conversation(conv.type, conv.targetId, conv.unread(),
                        latest == null ? 0 : latest.getSentTime(),
                        latest == null ? null : latest.getContent(),
                        latest == null ? -1 : latest.getMessageId()));
            }
        }
        post(() -> callback.onSuccess(list));
    }

    /** Unread received messages (of types tagged ISCOUNTED) over the listed conversations of the given types. */
    public void getUnreadCount(ResultCallback<Integer> callback, Conversation.ConversationType... types) {
        int total = 0;
        synchronized (LOCK) {
            if (currentUserId == null) {
                post(() -> callback.onError(ErrorCode.IPC_DISCONNECT));
                return;
            }
            for (Conv conv : storeOf(currentUserId).values()) {
                if (conv.listed && ofTypes(conv.type, types)) {
                    total += conv.unread();
                }
            }
        }
        final int count = total;
        post(() -> callback.onSuccess(count));
    }

    // ---- changing ----

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
                                          ResultCallback<Boolean> callback) {
        synchronized (LOCK) {
            if (currentUserId == null) {
                post(() -> callback.onError(ErrorCode.IPC_DISCONNECT));
                return;
            }
            Conv conv = storeOf(currentUserId).get(targetId);
            if (conv != null) {
                conv.markRead();
            }
        }
        post(() -> callback.onSuccess(true));
    }

    /** Deletes the conversation's messages sent at or before recordTime; the conversation stays listed. */
    public void cleanHistoryMessages(Conversation.ConversationType type, String targetId, long recordTime,
                                     boolean cleanRemote, OperationCallback callback) {
        synchronized (LOCK) {
            if (currentUserId == null) {
                post(() -> callback.onError(ErrorCode.IPC_DISCONNECT));
                return;
            }
            Conv conv = storeOf(currentUserId).get(targetId);
            if (conv != null) {
                conv.messages.removeIf(m -> m.getSentTime() <= recordTime);
            }
        }
        post(callback::onSuccess);
    }

    /** Deletes the connected user's messages with these ids. */
    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        synchronized (LOCK) {
            if (currentUserId == null) {
                post(() -> callback.onError(ErrorCode.IPC_DISCONNECT));
                return;
            }
            if (messageIds == null || messageIds.length == 0) {
                post(() -> callback.onError(ErrorCode.PARAMETER_ERROR));
                return;
            }
            for (Conv conv : storeOf(currentUserId).values()) {
                conv.messages.removeIf(m -> contains(messageIds, m.getMessageId()));
            }
        }
        post(() -> callback.onSuccess(true));
    }

    /**
     * Takes the conversation off the list and marks it read; its messages stay, and a new message
     * lists it again. onSuccess(false) when there was no such conversation.
     */
    public void removeConversation(Conversation.ConversationType type, String targetId,
                                   ResultCallback<Boolean> callback) {
        final boolean removed;
        synchronized (LOCK) {
            if (currentUserId == null) {
                post(() -> callback.onError(ErrorCode.IPC_DISCONNECT));
                return;
            }
            Conv conv = storeOf(currentUserId).get(targetId);
            removed = conv != null && conv.listed;
            if (conv != null) {
                conv.listed = false;
                conv.markRead();
            }
        }
        post(() -> callback.onSuccess(removed));
    }

    // ---- test hooks ----

    /**
     * Test hook: a private message from fromUserId to the connected user. It is stored (decoded
     * from its encode() bytes, unread) in the conversation whose target is fromUserId, and every
     * receive listener is told on the main thread. Returns the stored message.
     *
     * @throws IllegalStateException    when no user is connected
     * @throws IllegalArgumentException when the content's type is not registered
     */
    public static Message deliver(String fromUserId, MessageContent content) {
        synchronized (LOCK) {
            if (currentUserId == null) {
                throw new IllegalStateException("no user is connected");
            }
            return deliver(currentUserId, fromUserId, content);
        }
    }

    /**
     * The server's push: as deliver, to toUserId's store; the receive listeners are told only while
     * toUserId is the connected user (else it waits in the store, unread).
     */
    public static Message deliver(String toUserId, String fromUserId, MessageContent content) {
        final Message result;
        synchronized (LOCK) {
            if (typeTag(content) == null) {
                throw new IllegalArgumentException(content.getClass().getName() + " is not a registered message type");
            }
            result = copy(storeIncoming(toUserId, fromUserId, decode(content), System.currentTimeMillis()));
            if (!toUserId.equals(currentUserId)) {
                return result;
            }
        }
        post(() -> {
            for (OnReceiveMessageWrapperListener listener : RECEIVE_LISTENERS) {
                listener.onReceivedMessage(result, new ReceivedProfile());
            }
        });
        return result;
    }

    /** Test hook: forgets every store, listener, registration and the connection. */
    public static void reset() {
        synchronized (LOCK) {
            STORES.clear();
            TYPES.clear();
            registerBuiltInTypes();
            RECEIVE_LISTENERS.clear();
            connectionStatusListener = null;
            currentUserId = null;
            lastMessageId = 0;
        }
    }

    // ---- internals (callers hold LOCK) ----

    /** One conversation of one user's store; messages in increasing id order. */
    private static final class Conv {
        final Conversation.ConversationType type;
        final String targetId;
        final List<Message> messages = new ArrayList<>();
        boolean listed = true;

        Conv(Conversation.ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }

        long latestSentTime() {
            return messages.isEmpty() ? 0 : messages.get(messages.size() - 1).getSentTime();
        }

        int unread() {
            int n = 0;
            for (Message m : messages) {
                if (m.getMessageDirection() == Message.MessageDirection.RECEIVE
                        && !m.getReceivedStatus().isRead() && counted(m.getContent())) {
                    n++;
                }
            }
            return n;
        }

        void markRead() {
            for (Message m : messages) {
                if (m.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                    m.setReceivedStatus(new Message.ReceivedStatus(1));
                }
            }
        }
    }

    private static void registerBuiltInTypes() {
        TYPES.put(TextMessage.class.getAnnotation(MessageTag.class).value(), TextMessage.class);
        TYPES.put(ImageMessage.class.getAnnotation(MessageTag.class).value(), ImageMessage.class);
        TYPES.put(VoiceMessage.class.getAnnotation(MessageTag.class).value(), VoiceMessage.class);
    }

    private static Map<String, Conv> storeOf(String userId) {
        Map<String, Conv> store = STORES.get(userId);
        if (store == null) {
            store = new LinkedHashMap<>();
            STORES.put(userId, store);
        }
        return store;
    }

    /** Gives the message the next id and appends it to its conversation, listing it. */
    private static void add(Map<String, Conv> store, Message m) {
        Conv conv = store.get(m.getTargetId());
        if (conv == null) {
            conv = new Conv(m.getConversationType(), m.getTargetId());
            store.put(m.getTargetId(), conv);
        }
        m.setMessageId(++lastMessageId);
        conv.messages.add(m);
        conv.listed = true;
    }

    /** Why a message with this content can't be stored now, or null. */
    private static ErrorCode refusal(MessageContent content) {
        if (currentUserId == null) {
            return ErrorCode.IPC_DISCONNECT;
        }
        if (content == null || typeTag(content) == null) {
            return ErrorCode.PARAMETER_ERROR;
        }
        return null;
    }

    /** The stored SENDING record for a send: the existing one for a re-send, else a new one. */
    private static Message storeOutgoing(Message message) {
        Message m = message.getMessageId() > 0 ? findMessage(message.getMessageId()) : null;
        if (m == null || m.getMessageDirection() != Message.MessageDirection.SEND) {
            m = Message.obtain(message.getTargetId(), message.getConversationType(), message.getContent());
            m.setSenderUserId(currentUserId);
            m.setMessageDirection(Message.MessageDirection.SEND);
            add(storeOf(currentUserId), m);
        }
        m.setSentStatus(Message.SentStatus.SENDING);
        m.setSentTime(System.currentTimeMillis());
        return m;
    }

    private static Message storeIncoming(String toUserId, String fromUserId, MessageContent content, long sentTime) {
        Message m = Message.obtain(fromUserId, Conversation.ConversationType.PRIVATE, content);
        m.setSenderUserId(fromUserId);
        m.setMessageDirection(Message.MessageDirection.RECEIVE);
        m.setSentStatus(Message.SentStatus.SENT);
        m.setReceivedStatus(new Message.ReceivedStatus(0));
        m.setSentTime(sentTime);
        m.setReceivedTime(System.currentTimeMillis());
        add(storeOf(toUserId), m);
        return m;
    }

    /** A sent private message also lands, unread, in the target user's own store. */
    private static void deliverToTarget(Message sent) {
        String to = sent.getTargetId();
        if (sent.getConversationType() != Conversation.ConversationType.PRIVATE
                || to == null || to.equals(sent.getSenderUserId())) {
            return;
        }
        storeIncoming(to, sent.getSenderUserId(), decode(sent.getContent()), sent.getSentTime());
    }

    /** The content as the receiver gets it: encoded, then rebuilt by its type's byte[] constructor. */
    private static MessageContent decode(MessageContent content) {
        try {
            return content.getClass().getConstructor(byte[].class).newInstance((Object) content.encode());
        } catch (ReflectiveOperationException | RuntimeException e) {
            return content;
        }
    }

    private static String typeTag(MessageContent content) {
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        return tag != null && TYPES.get(tag.value()) == content.getClass() ? tag.value() : null;
    }

    private static boolean counted(MessageContent content) {
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        return tag != null && (tag.flag() & MessageTag.ISCOUNTED) != 0;
    }

    private static Message findMessage(int messageId) {
        if (currentUserId == null) {
            return null;
        }
        for (Conv conv : storeOf(currentUserId).values()) {
            for (Message m : conv.messages) {
                if (m.getMessageId() == messageId) {
                    return m;
                }
            }
        }
        return null;
    }

    private static Message copy(Message m) {
        Message c = Message.obtain(m.getTargetId(), m.getConversationType(), m.getContent());
        c.setMessageId(m.getMessageId());
        c.setSenderUserId(m.getSenderUserId());
        c.setMessageDirection(m.getMessageDirection());
        c.setSentStatus(m.getSentStatus());
        c.setReceivedStatus(m.getReceivedStatus());
        c.setSentTime(m.getSentTime());
        c.setReceivedTime(m.getReceivedTime());
        return c;
    }

    private static boolean ofTypes(Conversation.ConversationType type, Conversation.ConversationType[] types) {
        return types == null || types.length == 0 || Arrays.asList(types).contains(type);
    }

    private static boolean contains(int[] ids, int id) {
        for (int i : ids) {
            if (i == id) {
                return true;
            }
        }
        return false;
    }

    private static void notifyStatus(ConnectionStatusListener.ConnectionStatus status) {
        ConnectionStatusListener listener = connectionStatusListener;
        if (listener != null) {
            listener.onChanged(status);
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
