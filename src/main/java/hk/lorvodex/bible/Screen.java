/*
 * Holds one wake lock made when the Screen is constructed; keep_on acquires it and keep_off
 * releases it. Calls must come in pairs, because each acquire needs its own release.
 */
package hk.lorvodex.bible;

import android.content.Context;
import android.os.PowerManager;

/** Keeps the screen awake while the keep-awake setting is on. */
public class Screen {
    public PowerManager.WakeLock mWakeLock;

    /**
     * SCREEN_BRIGHT_WAKE_LOCK is deprecated, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    public Screen(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bible:screen");
    }

    public void keep_on() {
        mWakeLock.acquire();
    }

    public void keep_off() {
        // Releasing a reference-counted wake lock that is not held throws, so keep_off must follow
        // a keep_on.
        mWakeLock.release();
    }
}
