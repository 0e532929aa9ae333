/*
 * Routes incoming chat messages by the extra data attached to them. parseExtra reads that JSON
 * from text, image, voice or video-call content, and handleReceivedMessage then drops a message
 * outside its allowed time window, hands a video call with a resource address to the download
 * event, or caches the sender, shows a notification and posts the message to the app. postAnswer
 * and cancelAnswer report automated answers to the server and share one lazily created API
 * service.
 */
package app.payment;

import android.text.TextUtils;

import com.chat.base.busa.usapi.UsRetrofitUtil;
import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.msg.UsCallVideoMessage;
import com.chat.base.busa.usbean.msg.UsMessageExtra;
import com.chat.base.busa.usbean.msg.UsMessageExtraResponse;
import com.chat.base.busa.usbean.msg.UsMessageVideoBean;
import com.chat.base.busa.usbean.msg.UsSystemVoiceMessage;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.busa.api.ServerConfig;
import app.busa.api.ServiceApi;
import app.chat.message.RongImManager;
import app.chat.message2.NotificationHelper;
import com.chat.base.busa.usapp.UsApplication;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class MessageHandler {
    /**
     * Created on first use by postAnswer or cancelAnswer and reused after that.
     */
    public static ServiceApi apiService;

    /**
     * 处理对话消息
     */
    public static void handleReceivedMessage(UsMessageExtra extra, Message message, UserInfo userInfo) {
        MessageContent content = message.getContent();
        // Out-of-range messages go to deleteMessages and never reach us_message_receive. A
        // required answer is still reported, with no local reply inserted.
        if (!isInTimeRange(extra)) {
            /**
             * 不在设定时间段内则标记这条消息不必再处理
             */
            markMessagesRead(message.getMessageId());
            // The server is told only when the extra asks for an answer (1).
            if (extra.getAnswerNeeded() == 1) {
                postAnswer(extra.getMsgId(), extra.getSid(), null);
            }
            return;
        }
        // Video-call messages never reach the notification or us_message_receive path.
        if (content instanceof UsCallVideoMessage) {
            UsCallVideoMessage videoContent = (UsCallVideoMessage) message.getContent();
            // Without a resource address nothing is posted, but the message is still deleted
            // below.
            if (videoContent != null && !TextUtils.isEmpty(videoContent.getResUrl())) {
                UsMessageVideoBean bean = new UsMessageVideoBean();
                // The target id is stored without its prefix as the bean's uid.
                bean.setUid(RongImManager.removeTargetIdPrefix(message.getTargetId()));
                bean.setResUrl(videoContent.getResUrl());
                bean.setPlayVoice(extra.getPlayVoice());
                bean.setExtra(content.getExtra());
                bean.setAvatar(userInfo.getPortraitUri().toString());
                bean.setAge(extra.getAge());
                bean.setNickName(userInfo.getName());
                LiveEventBus.get("us_message_download_virtual_video_success", UsMessageVideoBean.class).post(bean);
            }
            markMessagesRead(message.getMessageId());
            return;
        }
        // Ordinary messages first refresh the cached sender name and avatar, then notify and go to
        // listeners.
        updateUserInfo(userInfo);
        NotificationHelper.notifyMessage(UsApplication.appContext, message);
        LiveEventBus.get("us_message_receive", Message.class).post(message);
    }

    /**
     * The message is removed by deleting it through deleteMessages, passed as a one-element id
     * array.
     */
    public static void markMessagesRead(int messageId) {
        RongImManager.deleteMessages(new int[]{messageId});
    }

    /**
     * 判断是否在设定的时间段内
     */
    public static boolean isInTimeRange(UsMessageExtra extra) {
        // With no limit flag or no range, a message is always in range.
        if (extra.getTimeLimit() == 0 || TextUtils.isEmpty(extra.getTimeRange())) {
            return true;
        }
        // The range holds two HH:mm:ss times joined by #, start first.
        String[] ranges = extra.getTimeRange().split("#");

        try {
            /**
             * 系统当前时间
             */
            Date nowDate = new Date();
            /**
             * 当前时间对应的字符串
             */
            String dataStr = new SimpleDateFormat("HH:mm:ss").format(nowDate);
            // Formatting now and parsing it back drops the date, so all three Dates fall on the
            // same day and only times of day are compared.
            Date curDate = new SimpleDateFormat("HH:mm:ss").parse(dataStr);
            /**
             * 开始时间
             */
            Date startDate = new SimpleDateFormat("HH:mm:ss").parse(ranges[0]);
            /**
             * 结束时间
             */
            Date endDate = new SimpleDateFormat("HH:mm:ss").parse(ranges[1]);


            // Both ends are exclusive, so exactly 09:00:00 gives false. A range that wraps
            // midnight, such as "22:00:00#02:00:00", matches times after start or before end.
            if (startDate.after(endDate)) {
                return curDate.after(startDate) || curDate.before(endDate);
            }
            // Example: with 09:00:00#18:00:00 at 12:30:00, the time is after start and before end,
            // so the result is true.
            return curDate.before(endDate) && curDate.after(startDate);
        } catch (ParseException e) {
            // An unparseable time counts as out of range, so the message is dropped.
            return false;
        }
    }

    /**
     * 对话消息上传给服务端
     */
    public static void postAnswer(String msgId, long sid, UsMessageExtraResponse extraVo) {
        if (apiService == null) {
            apiService = UsRetrofitUtil.getRetrofit().create(ServiceApi.class);
        }
        // The answered mark is sent and its reply ignored; extraVo, when given, is posted for
        // insertion right away, without waiting for the server.
        io.reactivex.Flowable<UsHttpBase<Boolean>> flowable = apiService.markRobotMsgAnswered(msgId, sid);
        flowable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<Boolean>>() {
                    @Override
                    public void onNext(UsHttpBase<Boolean> objectUsHttp) {

                    }

                    @Override
                    public void onError(Throwable t) {
                        dispose();
                    }

                    @Override
                    public void onComplete() {
                        dispose();
                    }
                });
        if (extraVo != null) {
            LiveEventBus.get("us_insert_a_response_message").post(extraVo);
        }
    }

    /**
     * 更新设置给对方的头像和昵称
     */
    public static void updateUserInfo(UserInfo userInfo) {
        // Id, name and avatar must all be present; otherwise the cache is left unchanged.
        if (userInfo == null || userInfo.getUserId() == null
                || userInfo.getName() == null || userInfo.getPortraitUri() == null) {
            return;
        }
        // replaceAll treats the ServerConfig result as a regular expression; what remains is used
        // as the cache key.
        String uid = userInfo.getUserId().replaceAll(ServerConfig.removeBusaSuffix("global_busa-yame_busa"), "");
        UserInfoCache.saveUserInfo(uid, userInfo.getName(), userInfo.getPortraitUri().toString());
    }

    /**
     * 取消AI对话
     */
    public static void cancelAnswer(String msgId, long sid) {
        // Without a session id or a message id no request is sent.
        if (sid == 0 || TextUtils.isEmpty(msgId)) {
            return;
        }
        if (apiService == null) {
            apiService = UsRetrofitUtil.getRetrofit().create(ServiceApi.class);
        }
        // The pause request's reply is ignored; an error only disposes the subscriber.
        io.reactivex.Flowable<UsHttpBase<Boolean>> flowable = apiService.pauseRobotChatMsg(msgId, sid);
        flowable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.subscribers.DisposableSubscriber<UsHttpBase<Boolean>>() {
                    @Override
                    public void onNext(UsHttpBase<Boolean> objectUsHttp) {

                    }

                    @Override
                    public void onError(Throwable t) {
                        dispose();
                    }

                    @Override
                    public void onComplete() {
                        dispose();
                    }
                });
    }

    /**
     * Returns null for other content types, for empty extra text, or for any exception while
     * reading or parsing, so callers must expect null.
     */
    public static UsMessageExtra parseExtra(Message message) {
        MessageContent content = message.getContent();
        String extra = null;
        try {
            if (content instanceof TextMessage) {
                TextMessage textContent = (TextMessage) content;
                extra = textContent.getExtra();
            } else if (content instanceof ImageMessage) {
                ImageMessage imageContent = (ImageMessage) content;
                extra = imageContent.getExtra();
            } else if (content instanceof UsSystemVoiceMessage) {
                UsSystemVoiceMessage voiceContent = (UsSystemVoiceMessage) content;
                extra = voiceContent.getExtra();
            } else if (content instanceof UsCallVideoMessage) {
                UsCallVideoMessage videoContent = (UsCallVideoMessage) content;
                extra = videoContent.getExtra();
            }
            if (TextUtils.isEmpty(extra)) {
                return null;
            }
            // The extra JSON is mapped onto UsMessageExtra with the shared default Gson.
            return GsonHelper.getInstance().fromJson(extra, UsMessageExtra.class);
        } catch (Exception ignore) {
            return null;
        }
    }
}
