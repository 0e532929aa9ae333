package app.chat.message;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Message times for the conversation list and the chat rows.
 */
public final class TimeUtil {

    /**
     * Today shows the time only, an earlier day of this year adds month and day, an earlier year
     * adds the year too. The clock follows the device's 12/24-hour setting.
     */
    public static String formatMessageTime(Context context, long time) {
        String clock = DateFormat.is24HourFormat(context) ? "HH:mm" : "hh:mm a";
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String pattern;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd " + clock;
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd " + clock;
        } else {
            pattern = clock;
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
