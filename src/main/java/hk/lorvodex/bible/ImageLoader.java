package hk.lorvodex.bible;

import android.content.Context;

/** Kept by the screens that show banner images; only its construction is used. */
public class ImageLoader {
    private final Context mContext;

    public ImageLoader(Context context) {
        mContext = context;
    }
}
