/*
 * Drives the book list screen end to end through AppTest: taps on book rows and ad rows, the
 * banner fallback, the wake lock, the menu entries and their purchase gates, watch messages, the
 * app promo, and paid unlocks. Each test starts the app fresh. started and nextIntent consume the
 * next recorded intent, so null means no screen was started since the last check. Nothing here
 * reaches the network, so the banner fetch always fails during startApp.
 */
package hk.lorvodex.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.internal.view.menu.MenuBuilder;
import com.google.android.gms.ads.AdView;

import hk.itchurch.heenbible.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class BookListTest extends AppTest {

    static String started(BookActivity activity) {
        // Returns the started class name, or null when no intent is pending.
        Intent intent = nextIntent(activity);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** J3: a tap on a book of either list opens its chapters; a tap on its ad row opens nothing. */
    @Test
    public void tapBookOpensChapters() {
        BookActivity activity = startApp();
        // Position 18, the nineteenth row of list1, must carry short_name "ps" and book_name 詩篇.
        clickRow((ListView) activity.findViewById(R.id.list1), 18);
        Intent intent = nextIntent(activity);
        assertEquals(BookChapterActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("ps", intent.getStringExtra("short_name"));
        assertEquals("詩篇", intent.getStringExtra("book_name"));
        // Row 0 of list2 must be "mat".
        clickRow((ListView) activity.findViewById(R.id.list2), 0);
        assertEquals("mat", nextIntent(activity).getStringExtra("short_name"));
        for (int id : new int[] {R.id.list1, R.id.list2}) {
            ListView list = activity.findViewById(id);
            // The last row of each list is its ad row, and tapping it must start nothing.
            clickRow(list, list.getAdapter().getCount() - 1);
            assertNull(started(activity));
        }
    }

    /** J4: the banner fetch fails here (no network), which hides both banner views; ad rows hold an ad. */
    @Test
    public void failedBannerFetchHidesBannersAndAdRowsHoldAds() {
        BookActivity activity = startApp();
        // After the failed fetch, both the ad container and the house-banner view are hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.banner).getVisibility());
        assertTrue(Globalvar.banner_list.isEmpty());
        ListView list = (ListView) activity.findViewById(R.id.list1);
        // Row 39 of list1 is the ad row, whose adlayout must be visible and hold an AdView.
        View adRow = list.getAdapter().getView(39, null, list);
        ViewGroup adLayout = (ViewGroup) adRow.findViewById(R.id.adlayout);
        assertEquals(View.VISIBLE, adLayout.getVisibility());
        assertTrue(adLayout.getChildAt(0) instanceof AdView);

        Globalvar.purchased_sub_remove_ad = true; // no ads once ad removal is bought
        // The purchase flag is read each time a row is built, so a newly built row hides the ad
        // layout without restarting the screen.
        assertEquals(View.GONE, list.getAdapter().getView(39, null, list).findViewById(R.id.adlayout).getVisibility());
    }

    /** J5: the screen stays awake while the setting is on; Back lets it go. */
    @Test
    public void wakeLockFollowsSettingAndBack() {
        BookActivity activity = startApp();
        // startApp leaves Globalvar.screen holding its lock, because the keep-awake setting
        // defaults to on.
        assertTrue(Globalvar.screen.mWakeLock.isHeld());
        activity.onBackPressed();
        assertFalse(Globalvar.screen.mWakeLock.isHeld());

        // Turns the setting off in the database the first start built; the second start must then
        // leave its wake lock unheld.
        exec("update Z_SETTING set always_on=0");
        startApp();
        assertFalse(Globalvar.screen.mWakeLock.isHeld());
    }

    /** J6: the menu entries of the book list. */
    @Test
    public void menuEntries() {
        BookActivity activity = startApp();
        menu(activity, R.id.menu_search);
        // Each menu click is followed by started, which consumes that click's intent before the
        // next click.
        assertEquals(SearchActivity.class.getName(), started(activity));
        menu(activity, R.id.menu_setting);
        assertEquals(LocalSetting.class.getName(), started(activity));
        menu(activity, R.id.menu_app_promo);
        assertEquals(IGTActivity.class.getName(), started(activity));
        menu(activity, R.id.menuComment);
        // The comment entry opens the store page for this package.
        assertEquals("market://details?id=hk.itchurch.heenbible", nextIntent(activity).getData().toString());
        menu(activity, R.id.menuContact);
        // The contact entry's intent carries the mail intent inside EXTRA_INTENT, and the mail
        // body must contain the device model.
        Intent mail = nextIntent(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(GlobalFunction.device_model()));
        menu(activity, R.id.menuSponsor); // the ad stand-in has no full-page ad to show
        assertNull(nextIntent(activity));

        // gated entries with the unpaid answer: the purchase flow, and nothing unlocked
        menu(activity, R.id.menu_bookmark);
        // With the default helper, neither gated entry opens its screen or sets its flag.
        menu(activity, R.id.menu_note);
        assertNull(nextIntent(activity));
        assertFalse(Globalvar.purchased_book_mark || Globalvar.purchased_note);

        menu(activity, R.id.menuUpgrade);
        // The upgrade dialog lists three items.
        assertEquals(3, latestDialog().getListView().getCount());
        // Item 2 is the ad-removal subscription; under the default helper it stays unset.
        chooseItem(2);
        assertFalse(Globalvar.purchased_sub_remove_ad);
        Globalvar.purchased_note = true;
        menu(activity, R.id.menuUpgrade);
        // With purchased_note already true, item 1 answers with the buyalready toast instead of
        // buying.
        chooseItem(1);
        assertEquals(activity.getString(R.string.buyalready), ShadowToast.getTextOfLatestToast());
    }

    /** The upgrade entry shows only while something is left to buy. */
    @Test
    public void upgradeEntryOnlyWhileSomethingIsLeft() {
        BookActivity activity = startApp();
        // A new MenuBuilder each time means visibility is computed from the current flags, not
        // from an earlier menu.
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.menuUpgrade).isVisible());
        Globalvar.purchased_note = true;
        Globalvar.purchased_book_mark = true;
        menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        // Note and bookmark bought is not enough; the subscription is still left to buy.
        assertTrue(menu.findItem(R.id.menuUpgrade).isVisible());
        Globalvar.purchased_sub_remove_ad = true;
        menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        // With all three flags set the entry hides. purchased_removal_ad is not set here and does
        // not matter.
        assertFalse(menu.findItem(R.id.menuUpgrade).isVisible());
    }

    /** J7: the watch's "search" opens search, "stop" sends the user home. */
    @Test
    public void watchMessages() throws Exception {
        BookActivity activity = startApp();
        // The listener is called directly on the test thread, as if a message had arrived.
        activity.mMessageListener.onMessageReceived(watch("search", null));
        assertEquals(SearchActivity.class.getName(), started(activity));
        activity.mMessageListener.onMessageReceived(watch("stop", null));
        Intent home = nextIntent(activity);
        // "stop" starts an intent with the home category.
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        activity.mMessageListener.onMessageReceived(watch("other", null));
        // An unknown path starts nothing.
        assertNull(nextIntent(activity));
        BookActivity gone = Robolectric.buildActivity(BookActivity.class).setup().destroy().get();
        // A destroyed screen must no longer be registered with the watch link.
        assertFalse(watchListens(gone.mMessageListener));
    }

    /** J29: the app promo shows the banners already fetched. */
    @Test
    public void appPromoShowsFetchedBanners() {
        BookActivity activity = startApp();
        // The two banners are added after the failed fetch left the list empty, so the list holds
        // exactly these two.
        for (String name : new String[]{"one", "two"}) {
            Banner banner = new Banner();
            banner.banner_url = "https://banner.example/" + name;
            banner.banner_html = "<p>" + name + "</p>";
            Globalvar.banner_list.add(banner);
        }
        menu(activity, R.id.menu_app_promo);
        IGTActivity promo = next(activity, IGTActivity.class);
        LinearLayout banners = (LinearLayout) promo.findViewById(R.id.banners);
        assertEquals(2, banners.getChildCount());
        // List order is kept, so the second WebView shows "two".
        assertEquals("<p>two</p>", shadowOf((WebView) banners.getChildAt(1)).getLastLoadDataWithBaseURL().data);
    }

    /** J30: a finished purchase unlocks its feature for the running app. */
    @Test
    public void paidPurchasesUnlockFeatures() {
        BookActivity activity = startApp();
        // The helper is swapped after startup; the menu code reads PaymentFunction.mHelper at
        // click time, so the swap takes effect.
        PaymentFunction.mHelper = new PaidHelper();
        menu(activity, R.id.menu_bookmark);
        assertTrue(Globalvar.purchased_book_mark);
        // Only the bookmark listener ran, so the note flag stays false.
        assertFalse(Globalvar.purchased_note);
        menu(activity, R.id.menu_bookmark);
        // The second bookmark click, now paid, opens the bookmark list.
        assertEquals(BookmarkActivity.class.getName(), started(activity));
        menu(activity, R.id.menu_note);
        menu(activity, R.id.menu_note);
        // Note follows the same pattern: the first click buys, the second opens NoteActivity.
        assertEquals(NoteActivity.class.getName(), started(activity));
        menu(activity, R.id.menuUpgrade);
        chooseItem(2);
        // Item 2 buys the ad-removal subscription when the helper answers paid.
        assertTrue(Globalvar.purchased_sub_remove_ad);
    }
}
