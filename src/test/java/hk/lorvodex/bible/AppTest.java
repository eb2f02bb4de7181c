/*
 * Base for the Robolectric tests. It resets the static app state before each test, because static
 * fields survive from one test to the next in the same JVM. Helpers start the app through its
 * launcher intent, follow the screens it asks for, tap list rows, menu items and dialog items, and
 * then drain the main looper so posted work finishes. The db, query and exec helpers open bible.db
 * directly, so they are used only after the app has built it.
 */
package hk.lorvodex.bible;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;

import hk.lorvodex.bible.billing.IabHelper;
import hk.lorvodex.bible.billing.IabResult;
import hk.lorvodex.bible.billing.Purchase;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Starts the app as the launcher does and follows its screens; shared by the job tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Context context;

    /** Test code only: a billing helper that answers every purchase as paid. */
    static class PaidHelper extends IabHelper {
        @Override
        public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                       OnIabPurchaseFinishedListener listener, String extraData) {
            // The listener is called at once, before launchPurchaseFlow returns, so a test sees
            // the flag set right after its menu click.
            listener.onIabPurchaseFinished(new IabResult(0, "paid"), new Purchase(sku));
        }
    }

    @Before
    public void resetApp() {
        context = RuntimeEnvironment.getApplication();
        // Any AsyncTask runs inline on the calling thread, so background work started during setup
        // has finished when setup returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A fresh default helper undoes a PaidHelper that an earlier test may have installed.
        PaymentFunction.mHelper = new IabHelper();
        Globalvar.purchased_removal_ad = false;
        Globalvar.purchased_sub_remove_ad = false;
        Globalvar.purchased_note = false;
        Globalvar.purchased_book_mark = false;
        // A new list is assigned rather than the old one cleared, so no banners from an earlier
        // test remain.
        Globalvar.banner_list = new ArrayList<Banner>();
        Globalvar.jump = false;
        Globalvar.findnotemark = false;
        Globalvar.clickedBookContentItem = null;
        Globalvar.clickedNote = null;
    }

    static void idle() {
        // Runs everything posted to the main looper so far.
        shadowOf(Looper.getMainLooper()).idle();
    }

    BookActivity startApp() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Also checks that the manifest's launcher entry is BookActivity.
        assertEquals(BookActivity.class.getName(), launch.getComponent().getClassName());
        // setup takes the activity through create, start and resume, as a real launch would.
        BookActivity activity = Robolectric.buildActivity(BookActivity.class, launch).setup().get();
        idle();
        return activity;
    }

    /** Starts the screen that from asked for last, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity consumes the recorded intent, so a second call returns the next
        // one, or null when nothing more was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Built from the recorded intent, so its extras reach the new screen.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static Intent nextIntent(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    static void clickRow(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        // A fresh row view from the adapter is passed, and performItemClick invokes the list's
        // item click listener with that position.
        list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
        idle();
    }

    static String rowText(ListView list, int position, int textId) {
        // Reads a freshly built row rather than the one on screen, so it reflects the adapter's
        // data at call time.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(textId)).getText().toString();
    }

    static void menu(Activity activity, int id) {
        // clickMenuItem routes through the activity's onOptionsItemSelected.
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    static void chooseItem(int index) {
        // Idling first lets a dialog posted by the previous action appear before its item is
        // clicked.
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        idle();
    }

    static AlertDialog latestDialog() {
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static MessageEvent watch(final String path, final String data) {
        return new MessageEvent() {
            public String getPath() {
                return path;
            }

            public byte[] getData() {
                // A null payload stays null rather than becoming an empty array.
                return data == null ? null : data.getBytes();
            }
        };
    }

    /** Whether the watch link still holds this listener. */
    static boolean watchListens(MessageApi.MessageListener listener) throws ReflectiveOperationException {
        // Reads the listener list held by Wearable.MessageApi through reflection, to check that a
        // destroyed screen removed its listener.
        Field listeners = MessageApi.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        return ((List<?>) listeners.get(Wearable.MessageApi)).contains(listener);
    }

    SQLiteDatabase db() {
        return SQLiteDatabase.openDatabase(context.getDatabasePath("bible.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    String query(String sql, String... args) {
        SQLiteDatabase db = db();
        try (android.database.Cursor c = db.rawQuery(sql, args)) {
            // Returns the first column of the first row, or null when the query finds no rows.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            db.close();
        }
    }

    /**
     * Each call opens its own connection and closes it, so every write is done before the next
     * step of the test.
     */
    void exec(String sql, Object... args) {
        SQLiteDatabase db = db();
        db.execSQL(sql, args);
        db.close();
    }
}
