package app.chat.base.common.message;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public final class DateFormatUtil {
    /** Day/month/year, the form the birthday is shown in. */
    public static final String defaultPattern = "dd/MM/yyyy";

    private DateFormatUtil() {
    }

    /** Formats epoch milliseconds with the given pattern, e.g. 946684800000 -> "01/01/2000". */
    public static String formatDate(long date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(date));
    }
}
