package app.chat.message2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.chat.base.busa.usbean.UsBasicData;

import app.payment.UserSession;

import java.util.Random;

/**
 * Helpers for NotificationHelper: channels, random picks and the checks made before notifying.
 */
public final class NotificationUtils {
    private static final Random RANDOM = new Random();

    /** Creates (or updates) the channel on API 26 and above; earlier versions have no channels. */
    public static void createChannel(Context context, String channelId, String channelName, String description) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(description);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.createNotificationChannel(channel);
        }
    }

    /** A random index in [0, size). */
    public static int randomIndex(int size) {
        return RANDOM.nextInt(size);
    }

    /** True while the user's do-not-disturb mode is "opened" (the value UsHeartService checks). */
    public static boolean isQuietTime() {
        UsBasicData basicData = UserSession.getInstance().getBasicData();
        return basicData != null && TextUtils.equals(basicData.getDontDisturbMode(), "opened");
    }

    /** A user id that is all digits and fits in an int, since it becomes the notification id. */
    public static boolean isValidUserId(String userId) {
        if (TextUtils.isEmpty(userId) || !TextUtils.isDigitsOnly(userId)) {
            return false;
        }
        try {
            Integer.parseInt(userId);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
