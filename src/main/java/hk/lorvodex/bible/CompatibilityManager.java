package hk.lorvodex.bible;

import android.os.Build;

public class CompatibilityManager {

    /** True from Honeycomb on, where the action bar exists. */
    public static boolean isHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
