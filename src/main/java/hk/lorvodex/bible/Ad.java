package hk.lorvodex.bible;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

/** Ad banners, the full-page ad and the house banners fetched from the ad server. */
public class Ad {
    private static final String TAG = "Ad";
    private static final Random random = new Random();

    /** Puts an ad banner into layout in place of what it held. */
    public static void createAdmobBanner(Context context, LinearLayout layout) {
        layout.removeAllViews();
        layout.addView(new AdView(context));
    }

    /** Asks the ad service for a full-page ad and shows it once it is loaded. */
    public static void createAdmobFullPage(Activity activity) {
        final InterstitialAd interstitial = new InterstitialAd(activity);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitial.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(TAG, "full page ad not loaded: " + errorCode);
            }
        });
        interstitial.loadAd();
    }

    /**
     * Shows a random house banner of Globalvar.banner_list in wvIGTbanner and hides container;
     * with no banners, container shows an ad banner and wvIGTbanner is hidden.
     */
    public static void randomIGTBanner(Context context, LinearLayout container, WebView wvIGTbanner) {
        if (Globalvar.banner_list.isEmpty()) {
            createAdmobBanner(context, container);
            container.setVisibility(View.VISIBLE);
            wvIGTbanner.setVisibility(View.GONE);
        } else {
            Banner banner = Globalvar.banner_list.get(random.nextInt(Globalvar.banner_list.size()));
            wvIGTbanner.loadDataWithBaseURL(banner.banner_url, banner.banner_html, "text/html", "UTF-8", null);
            wvIGTbanner.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
        }
    }
}
