package app.payment;

import android.content.Context;
import android.text.TextUtils;

import com.chat.base.busa.usbean.common.UsOfficialMessage;
import com.chat.tump.busa.R;

/**
 * Preview text of an official (uid 100001) message, for the conversation list.
 */
public final class OfficialMessageFormatter {

    /**
     * Type 0 is a completed diamond purchase and type 1 a completed VIP purchase (the types
     * MessageDispatcher reports); any other type shows its own content, or the default notice text
     * when it has none.
     */
    public static String format(Context context, UsOfficialMessage message) {
        Integer type = message.getType();
        if (type != null && type == 0) {
            return context.getString(R.string.chat_official_diamond_done);
        }
        if (type != null && type == 1) {
            return context.getString(R.string.chat_official_vip_done);
        }
        return TextUtils.isEmpty(message.getContent()) ? context.getString(R.string.lt) : message.getContent();
    }
}
