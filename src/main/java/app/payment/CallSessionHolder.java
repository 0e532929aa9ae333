package app.payment;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

/**
 * The ringing of a call: an incoming call screen, the call-waiting screen and a shown match ring
 * with the device's ringtone until the call is answered, ends or the screen closes. One ring at a
 * time for the whole app.
 */
public final class CallSessionHolder {
    private static final CallSessionHolder INSTANCE = new CallSessionHolder();

    private Ringtone ringtone;

    private CallSessionHolder() {
    }

    public static CallSessionHolder getInstance() {
        return INSTANCE;
    }

    /** Starts ringing; a ring already going is replaced. */
    public synchronized void start(Context context) {
        stop();
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        ringtone = RingtoneManager.getRingtone(context.getApplicationContext(), uri);
        if (ringtone == null) {
            return;
        }
        ringtone.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build());
        ringtone.setLooping(true);
        ringtone.play();
    }

    /** Stops the ring, if any. */
    public synchronized void stop() {
        if (ringtone != null) {
            ringtone.stop();
            ringtone = null;
        }
    }
}
