/*
 * Posts local notifications for incoming chat messages and runs a repeating cycle of three
 * reminder notifications. scheduleNotifications shuffles the three reminder types and starts one
 * timer per type. It then calls resetAndReschedule, whose timer zeroes the per-cycle counters,
 * lastEventTime and flagCache, then starts the next cycle. All timers sit in the shared
 * disposables, so stopScheduling cancels the whole chain. The entry points notifyMessage and
 * showNotificationForType first pass shouldSuppress. That check also creates notificationManager,
 * which the notify calls use without a null check.
 */
package app.chat.message2;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chat.base.busa.usapp.UsApplication;
import com.chat.base.busa.usbean.home.UsUserShow;
import com.chat.base.busa.usbean.user.UsRemoteUserInfo;
import com.chat.tump.busa.R;
import com.chat.tump.busa.uhomes.UsActUserIntro;
import com.chat.tump.busa.umsgs.UsMessageChatAct;
import com.chat.tump.busa.usplashs.UsActMain;

import app.chat.message.RongImManager;
import app.payment.AppUtils;
import app.payment.UserInfoCache;
import app.payment.UserSession;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * 通知管理类
 */
public class NotificationHelper {
    /**
     * 所有定时任务共享同一个 CompositeDisposable：调度时逐个 add，停止时一并 dispose
     */
    public static final CompositeDisposable disposables = new CompositeDisposable();

    /** 本轮已弹出的「充值提醒」通知次数，大于 0 时本轮不再展示 */
    public static int rechargeNotifyCount = 0;
    /** 本轮已弹出的「用户介绍」通知次数，大于 0 时本轮不再展示 */
    public static int introNotifyCount = 0;
    /** 本轮已弹出的「见面指南」通知次数，大于 0 时本轮不再展示 */
    public static int guideNotifyCount = 0;

    /** PendingIntent 请求码，每次 {@link #shouldSuppress(Context)} 检查时 +1 */
    public static int requestCode = 0;
    /** 全局通知管理器，首次使用时创建 */
    @SuppressLint("StaticFieldLeak")
    public static NotificationManagerCompat notificationManager;

    /**
     * shouldSuppress also increments requestCode, and the PendingIntent built later in
     * showMessageNotification reads that field.
     */
    public static void notifyMessage(Context context, Message message) {
        // 使用统一的检查方法
        if (shouldSuppress(context)) return;
        NotificationHelper.showMessageNotification(message);
    }

    /** 当前 PendingIntent 请求码 */
    public static int getRequestCode() {
        // Read when each PendingIntent is created. For Glide-loaded notifications that happens
        // when the image arrives, not when the notification was requested.
        return NotificationHelper.requestCode;
    }

    /**
     * 发送通知
     *
     * @param resource           大图标
     * @param bigTextStyle       消息内容样式
     * @param pendingIntentStart 跳转
     * @param mContext           Context
     * @param channelId          渠道 ID
     * @param channelName        渠道名称
     * @param text               标题
     * @param description        渠道描述
     * @param content            展示内容
     * @param notifyId           通知 ID
     */
    public static void buildAndNotify(
            @NonNull Bitmap resource,
            @NonNull NotificationCompat.BigTextStyle bigTextStyle,
            @NonNull PendingIntent pendingIntentStart,
            @NonNull Context mContext,
            String channelId, String channelName, String text, String description, String content, int notifyId) {
        // The application context is used both for creating the channel and for the builder.
        Context context = mContext.getApplicationContext();
        // Creates the caller's channel. On API 23 and above the notification is posted on the
        // reminder channel instead, so the caller's channelId, channelName and description take
        // effect only below that level.
        NotificationUtils.createChannel(mContext.getApplicationContext(), channelId, channelName, description);
        // 准备构建通知
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setAutoCancel(true);
        builder.setStyle(bigTextStyle);

        builder.setContentTitle(text);
        builder.setContentText(content);

        builder.setSmallIcon(R.mipmap.ck); //小图标（状态栏）
        builder.setLargeIcon(resource); // 大图标

        builder.setContentIntent(pendingIntentStart);
        // Priority matters only before notification channels exist; from API 26 the channel's
        // importance decides instead.
        builder.setPriority(Notification.PRIORITY_DEFAULT);
        builder.setColor(Color.WHITE);

        // 锁屏时显示完整通知内容
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        // DEFAULT_ALL: 使用默认的声音、震动和指示灯
        builder.setDefaults(Notification.DEFAULT_ALL);

        // Must run after the builder is fully set up, since it changes the builder's channel just
        // before build().
        applyReminderChannel(builder);
        Notification compatNotification = builder.build();
        // 展示通知
        notificationManager.notify(notifyId, compatNotification);
    }

    /** 取消所有消息推送 */
    public static void cancelAll() {
        // Null until the first shouldSuppress or areNotificationsEnabled call; nothing can have
        // been posted through it before then.
        if (null != notificationManager) {
            notificationManager.cancelAll();
        }
    }

    /**
     * 检查 App 级别的通知是否启用，首次调用时创建通知管理器
     *
     * @return boolean true 如果通知已启用，false 否则
     */
    public static boolean areNotificationsEnabled(Context context) {
        // Created once from the application context, then reused by every later check and by all
        // notify calls in this class.
        if (notificationManager == null) {
            notificationManager = NotificationManagerCompat.from(context.getApplicationContext());
        }
        return notificationManager.areNotificationsEnabled();
    }

    /**
     * 通知重新调度的延迟（毫秒）。
     * <p>
     * {@link UsApplication#lastEventTime} 未设置（不大于 0）时为 30 分钟；
     * 否则为从 lastEventTime 起 30 分钟的剩余时间。
     *
     * @return 距下一轮重新调度应等待的毫秒数
     */
    public static long getRecheckDelay() {
        // A lastEventTime of 0 or less means no cycle has stamped it, so the full 30 minutes
        // (1,800,000 ms) apply.
        if (UsApplication.lastEventTime <= 0) {
            return 30 * 60 * 1000L;
        }
        // Remaining part of the 30-minute window. Example: a stamp 10 minutes old gives 1,800,000
        // − 600,000 = 1,200,000 ms. Once the window has passed, the result is zero or negative.
        return UsApplication.lastEventTime + 30 * 60 * 1000L - System.currentTimeMillis();
    }

    /**
     * 根据系统版本动态指定渠道 ID
     *
     * @param builder NotificationCompat.Builder
     */
    public static NotificationCompat.Builder applyReminderChannel(NotificationCompat.Builder builder) {
        // The channel set here overrides the one given to the builder's constructor, so it is
        // created here too (a notification on a missing channel is dropped from API 26).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The reminder channel gets the same name and description strings that
            // showMessageNotification passes as its channel name and description.
            NotificationUtils.createChannel(UsApplication.appContext, "reminder", UsApplication.appContext.getString(R.string.jd), UsApplication.appContext.getString(R.string.j_));
            builder.setChannelId("reminder");
        }
        return builder;
    }

    /**
     *
     * 用户介绍通知弹通知
     *
     * @param context  Context
     */
    public static void showUserIntroNotification(Context context) {
        // Null when nothing is cached or every cached user has already been handed out; then no
        // notification is posted.
        UsUserShow userShow = UserShowRepository.fetchNextUserShow();
        if (null == userShow) return;
        String[] descriptions = context.getResources().getStringArray(R.array.b);
        String msgText = context.getString(R.string.jb);
        String descriptionText = context.getString(R.string.j8);
        // One random entry of the string array serves as both the expanded text and the collapsed
        // content text.
        String desc = descriptions[NotificationUtils.randomIndex(descriptions.length)];
        // The avatar loads asynchronously. The notification is built only in onResourceReady, so a
        // failed image load means no notification.
        Glide.with(context)
                .asBitmap()
                .load(userShow.getAvatar())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                        // Checked again because an activity may have started while the image was
                        // loading.
                        if (UsApplication.activeActivityCount.get() > 0) return;

                        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                        bigTextStyle.setBigContentTitle(msgText);
                        bigTextStyle.bigText(desc); // 展开显示全部内容

                        Intent intent = new Intent(context, UsActUserIntro.class);
                        intent.putExtra("us_user_viewedId", userShow.getUid())
                                .putExtra("us_user_nickName", userShow.getNickName())
                                .putExtra("us_user_avatar", userShow.getAvatar())
                                .putExtra("us_user_onLine", userShow.getOnline());

                        PendingIntent pendingIntentStart;
                        // From Android 12 a PendingIntent must declare its mutability, so
                        // FLAG_IMMUTABLE is used there. Earlier versions use FLAG_UPDATE_CURRENT,
                        // which refreshes the extras of a matching existing intent.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            pendingIntentStart = PendingIntent.getActivity(context, NotificationHelper.getRequestCode(), intent, PendingIntent.FLAG_IMMUTABLE);
                        } else {
                            pendingIntentStart = PendingIntent.getActivity(context, NotificationHelper.getRequestCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        }
                        // The user ID becomes the notification ID, so a later intro for the same
                        // user replaces the earlier one. intValue truncates IDs beyond the int
                        // range.
                        NotificationHelper.postNotification(resource, bigTextStyle, pendingIntentStart, context, "messageChannelId", msgText, msgText, descriptionText, desc, userShow.getUid().intValue());
                    }
                });
    }

    /**
     * 发送通知
     *
     * @param resource           大图标
     * @param bigTextStyle       消息内容样式
     * @param pendingIntentStart 跳转
     * @param mContext           Context
     * @param channelId          渠道 ID
     * @param channelName        渠道名称
     * @param text               标题
     * @param description        渠道描述
     * @param content            展示内容
     * @param notifyId           通知 ID
     */
    public static void postNotification(@NonNull Bitmap resource, @NonNull NotificationCompat.BigTextStyle bigTextStyle, @NonNull PendingIntent pendingIntentStart, @NonNull Context mContext, String channelId, String channelName, String text, String description, String content, int notifyId) {
        // Pure pass-through to buildAndNotify with the same arguments in the same order.
        NotificationHelper.buildAndNotify(resource, bigTextStyle, pendingIntentStart, mContext, channelId, channelName, text, description, content, notifyId);
    }

    /**
     *
     * 见面指南通知弹通知
     *
     * @param context Context
     */
    public static void showGuideNotification(Context context) {
        // Same random-description pattern as the user-intro notification, but it uses a bundled
        // image and no network load, so it posts at once.
        String[] descriptions = context.getResources().getStringArray(R.array.c);
        String msgText = context.getString(R.string.jc);
        String descriptionText = context.getString(R.string.j9);
        String desc = descriptions[NotificationUtils.randomIndex(descriptions.length)];

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(msgText);
        bigTextStyle.bigText(desc); // 展开显示全部内容

        Intent intent = new Intent(UsApplication.appContext, UsActMain.class);
        intent.putExtra("isNeedSelectedHomeFragment", true);

        PendingIntent pendingIntentStart;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Reads the requestCode field directly. When reached through showNotificationForType,
            // shouldSuppress has just incremented it.
            pendingIntentStart = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntentStart = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.c9);
        // The fixed ID 333 makes a repeat guide notification replace the previous one instead of
        // adding another.
        NotificationHelper.postNotification(bitmap, bigTextStyle, pendingIntentStart, context, "guideChannelId", msgText, msgText, descriptionText, desc, 333);
    }

    /**
     * 根据 type 类型展示对应类型消息
     *
     * @param type 类型标识
     */
    public static void showNotificationForType(int type) {
        // 处于免打扰时段，或统一检查 shouldSuppress 命中时不展示
        if (NotificationUtils.isQuietTime() || shouldSuppress(UsApplication.appContext)) return;

        // Each counter is tested and set before showing, so within one cycle a type shows at most
        // once even if called again. resetAndReschedule zeroes the counters for the next cycle.
        // Any type other than 0 to 2 shows nothing.
        switch (type) {
            case 0:
                // 每一轮调度中每种通知只展示一次
                if (rechargeNotifyCount > 0) break;
                // Incremented before the show call, so the type counts as shown for this cycle
                // even if the show method returns without posting.
                rechargeNotifyCount++;
                showRechargeNotification(UsApplication.appContext);
                break;
            case 1:
                if (guideNotifyCount > 0) break;
                guideNotifyCount++;
                showGuideNotification(UsApplication.appContext);
                break;
            case 2:
                if (introNotifyCount > 0) break;
                introNotifyCount++;
                showUserIntroNotification(UsApplication.appContext);
                break;
        }
    }

    /**
     * 充值通知弹通知
     *
     * @param context Context
     */
    public static void showRechargeNotification(Context context) {
        // Builds the notification inline because buildAndNotify accepts only a BigTextStyle, while
        // this one uses a BigPictureStyle.
        String[] descriptions = context.getResources().getStringArray(R.array.d);
        String msgText = context.getString(R.string.je);
        String descriptionText = context.getString(R.string.ja);
        String desc = descriptions[NotificationUtils.randomIndex(descriptions.length)];

        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        // Picks one of three bundled images. The default branch covers 0 and any value other than
        // 1 or 2.
        switch (NotificationUtils.randomIndex(3)) {
            default:
                bigPictureStyle.bigPicture(BitmapFactory.decodeResource(context.getResources(),
                        R.mipmap.dp));
                break;
            case 1:
                bigPictureStyle.bigPicture(BitmapFactory.decodeResource(context.getResources(),
                        R.mipmap.dq));
                break;
            case 2:
                bigPictureStyle.bigPicture(BitmapFactory.decodeResource(context.getResources(),
                        R.mipmap.dr));
                break;
        }
        bigPictureStyle.setBigContentTitle(msgText);


        // Both extras go to UsActMain. The request code is the current field value, as in the
        // guide notification.
        Intent intent = new Intent(context, UsActMain.class);
        intent.putExtra("isNeedSelectedHomeFragment", true)
                .putExtra("isNeedShowRechargeDialog", true);
        PendingIntent pendingIntentStart;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntentStart = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntentStart = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Context mContext = context.getApplicationContext();
        // As in buildAndNotify, this channel applies only below API 23; applyReminderChannel below
        // switches the builder to the reminder channel.
        NotificationUtils.createChannel(context.getApplicationContext(), "rechargeChannelId", msgText, descriptionText);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "rechargeChannelId");
        builder.setAutoCancel(true);
        builder.setStyle(bigPictureStyle);

        builder.setContentTitle(msgText);
        builder.setContentText(desc);

        builder.setSmallIcon(R.mipmap.ck); //小图标（状态栏）
        Bitmap resource = BitmapFactory.decodeResource(context.getResources(), R.mipmap.c9);
        builder.setLargeIcon(resource); // 大图标

        builder.setContentIntent(pendingIntentStart);
        builder.setPriority(Notification.PRIORITY_DEFAULT);
        builder.setColor(Color.WHITE);

        // 锁屏时显示完整通知内容
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        // DEFAULT_ALL: 使用默认的声音、震动和指示灯
        builder.setDefaults(Notification.DEFAULT_ALL);

        applyReminderChannel(builder);
        // Posted under the fixed ID 222, so repeated recharge reminders replace each other.
        // notificationManager exists at this point because the shouldSuppress check has already
        // run.
        Notification compatNotification = builder.build();
        // 展示通知
        notificationManager.notify(222, compatNotification);
    }

    /**
     * 启动一轮通知调度。
     * <p>
     * 随机打乱 [充值, 见面指南, 用户介绍] 三种通知的顺序，第一条在 10-29 秒后展示，之后每条依次顺延 15-19 秒。
     * <p>
     * 若 {@link UsApplication#lastEventTime} 仍为 0，则置为当前时刻，供 {@link #getRecheckDelay()} 使用。
     * <p>
     * 最后调用 {@link #resetAndReschedule()} 安排下一轮。
     */
    public static void scheduleNotifications() {
        // The types 0, 1 and 2 match the recharge, guide and user-intro cases of
        // showNotificationForType; shuffling changes only their order.
        List<Integer> types = new ArrayList<>();
        types.add(0);
        types.add(1);
        types.add(2);
        Collections.shuffle(types);

        // Stamped only when unset, so a cycle started inside the window keeps the earlier stamp,
        // and getRecheckDelay counts from it.
        if (0L == UsApplication.lastEventTime) {
            UsApplication.lastEventTime = System.currentTimeMillis();
        }

        Random random = new Random();
        // 第一条通知触发前的等待时间（秒），采样区间 10-29 秒
        int delaySec = 10 + random.nextInt(20);
        for (int type : types) {
            // Delays add up along the shuffled order, for example 12 s, then 12 + 17 = 29 s, then
            // 29 + 15 = 44 s; each lambda captures its own type.
            Disposable t = Observable.timer(delaySec, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(l -> showNotificationForType(type));
            // Kept in the shared container so stopScheduling also cancels reminders that have not
            // fired yet.
            disposables.add(t);
            // 下一条通知顺延 15-19 秒
            delaySec += 15 + random.nextInt(5);
        }

        // 安排下一轮调度
        resetAndReschedule();
    }

    /**
     * 停止调度：释放 {@link #disposables} 中的所有订阅。
     */
    public static void stopScheduling() {
        // clear() disposes the current timers but keeps the container usable, so a later
        // scheduleNotifications call can add new timers.
        disposables.clear();
    }

    /**
     * 发出提醒前的统一检查，满足任一项则不提醒：
     * <ol>
     *   <li>App 级通知未启用（{@link #areNotificationsEnabled(Context)}）；</li>
     *   <li>App 当前有活跃的 Activity；</li>
     *   <li>处于应用审核模式。</li>
     * </ol>
     *
     * @param context {@link Context}
     * @return true 表示不需要提醒（任一条件命中），false 表示可以继续处理消息提醒
     */
    public static boolean shouldSuppress(Context context) {
        // 每次检查递增请求码
        NotificationHelper.requestCode++;
        // || stops at the first true term. areNotificationsEnabled, and with it the creation of
        // the manager, always runs. The activity count and the review-mode flag are read only when
        // notifications are enabled.
        return !areNotificationsEnabled(context) ||
                UsApplication.activeActivityCount.get() > 0 ||
                UserSession.getInstance().getBasicData().isAppReviewMode();
    }

    /**
     * 安排下一轮调度：延迟 {@link #getRecheckDelay()} 后，将各通知计数归零、清空
     * {@link UsApplication#lastEventTime} 与 {@link UsApplication#flagCache}，
     * 再调用 {@link #scheduleNotifications()}。
     */
    public static void resetAndReschedule() {
        // The delay is fixed when this timer is created; a zero or negative value from
        // getRecheckDelay fires it immediately.
        Disposable r = Observable.timer(getRecheckDelay(), TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> {
                    // Resets run before scheduleNotifications, so the new cycle can show every
                    // type again and stamps a fresh lastEventTime.
                    rechargeNotifyCount = 0;
                    introNotifyCount = 0;
                    guideNotifyCount = 0;
                    UsApplication.lastEventTime = 0;
                    // flagCache holds the user IDs marked after message notifications; it is
                    // emptied at every cycle boundary.
                    UsApplication.flagCache.clear();
                    scheduleNotifications();
                });
        // In the same container as the reminder timers, so stopScheduling also breaks the chain of
        // cycles.
        disposables.add(r);
    }

    /**
     * 为新消息展示通知：加载发送者头像后弹出通知。
     *
     * @param message 新消息
     */
    public static void showMessageNotification(Message message) {
        Context appContext = UsApplication.appContext;
        // userId feeds the preview text, the user lookup, the chat extras and, parsed as an int,
        // the notification ID.
        String userId = RongImManager.removeTargetIdPrefix(String.valueOf(message.getTargetId()));
        String content = MessageTextFormatter.getMessageText(message.getContent(), userId);
        // Nothing is posted unless NotificationUtils.isValidUserId accepts the ID; the same ID
        // later goes through Integer.parseInt.
        if (!NotificationUtils.isValidUserId(userId)) return;

        // 没有头像时不发通知
        UsRemoteUserInfo userInfo = UserInfoCache.getRemoteUserInfo(userId);
        // A sender with no cached info or an empty avatar gets no notification.
        if (null == userInfo || TextUtils.isEmpty(userInfo.getAvatar())) return;
        String nickName = userInfo.getNickName();
        String avatar = userInfo.getAvatar();

        String resourceText = appContext.getString(R.string.jd);
        String message_notice = appContext.getString(R.string.j_);

        Glide.with(appContext)
                .asBitmap()
                .load(avatar)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                        // Unlike shouldSuppress, this uses AppUtils.isAppInForeground. It runs
                        // again here because the app state may have changed during the image load.
                        if (AppUtils.isAppInForeground(appContext)) return;

                        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                        bigTextStyle.setBigContentTitle(nickName);
                        bigTextStyle.bigText(content); // 展开显示全部内容

                        Intent intent = new Intent(appContext, UsMessageChatAct.class);
                        intent.putExtra("us_msgChat_uid", userId)
                                .putExtra("us_msgChat_nickName", nickName)
                                .putExtra("us_msgChat_portrait", avatar);
                        PendingIntent pendingIntentStart;
                        // Same version split as the other PendingIntents; the request code is read
                        // only now, after the image has loaded.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            pendingIntentStart = PendingIntent.getActivity(appContext, NotificationHelper.getRequestCode(), intent, PendingIntent.FLAG_IMMUTABLE);
                        } else {
                            pendingIntentStart = PendingIntent.getActivity(appContext, NotificationHelper.getRequestCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        }
                        // Shares the channel ID with the user-intro notification. The sender's
                        // parsed ID is the notification ID, so a new message from the same sender
                        // replaces that sender's earlier notification.
                        NotificationHelper.postNotification(resource, bigTextStyle, pendingIntentStart, appContext, "messageChannelId", resourceText, nickName, message_notice, content, Integer.parseInt(userId));
                        // Marks the sender only after posting; resetAndReschedule clears these
                        // marks every cycle.
                        UsApplication.flagCache.put(userId, true);
                    }
                });
    }
}
