/*
 * Robolectric tests of the search screen. Each test reaches SearchActivity from the book list's
 * search menu item or builds it directly, submits a word through its SearchView, then reads the
 * result list. Each row's text is the adapter item's toString. That text holds the reference and
 * the verse in Chinese, in English or in both, chosen by Z_HAS_ENG. The tests also cover the scope
 * dialog, tapping a row, the Close item and words sent from a watch.
 */
package hk.lorvodex.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.SearchView;

import hk.itchurch.heenbible.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SearchTest extends AppTest {

    /**
     * Opens search as a user would, through the book list's menu, and returns the SearchActivity
     * that this item started.
     */
    SearchActivity openSearch() {
        BookActivity books = startApp();
        menu(books, R.id.menu_search);
        return next(books, SearchActivity.class);
    }

    /**
     * Passing true to setQuery submits the word as the search key would. The list is read only
     * after idle(), so the rows the search produces are present when the test counts them.
     */
    static ListView submit(SearchActivity activity, String word) {
        ((SearchView) activity.findViewById(R.id.search_view)).setQuery(word, true);
        idle();
        return (ListView) activity.findViewById(R.id.list);
    }

    /**
     * Assertions compare this exact text, including the line breaks and the trailing newline after
     * each language.
     */
    static String row(ListView results, int position) {
        return results.getAdapter().getItem(position).toString();
    }

    /** J21: verses holding the word in either language, at most 50, in the language mode; "No Record" when none. */
    @Test
    public void submitFindsVersesInEitherLanguage() {
        SearchActivity activity = openSearch();
        // In the default mode both languages show. The Chinese reference and verse come first,
        // then the English ones.
        ListView results = submit(activity, "晨光");
        assertEquals(1, results.getCount());
        assertEquals("創世記 1:1\n起初，晨光照在安靜的田野上。\nGenesis 1:1\nAt first the morning light rose over the quiet field.\n", row(results, 0));
        // "light" matches Genesis 1:1 and John 1:1, as the scope test below shows.
        assertEquals(2, submit(activity, "light").getCount());
        assertEquals(50, submit(activity, "sample").getCount()); // far more verses match
        // No match still gives one row, the "No Record" text, rather than an empty list.
        results = submit(activity, "nowhere");
        assertEquals(1, results.getCount());
        assertEquals("No Record", row(results, 0));
    }

    /** The language mode picks the text of each result, also when search is shown again after a change. */
    @Test
    public void resultsFollowLanguageMode() {
        startApp();
        // The mode is changed after startApp, so the settings table is already in place. Mode 1
        // shows Chinese only.
        exec("update Z_SETTING set Z_HAS_ENG=1");
        // The controller is kept so the test can later take this same activity through stop and
        // restart.
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class).setup();
        ListView results = submit(search.get(), "晨光");
        assertEquals("創世記 1:1\n起初，晨光照在安靜的田野上。\n", row(results, 0));
        exec("update Z_SETTING set Z_HAS_ENG=2");
        UserSetting.loadsetting(context); // as the verse screen does before its settings are changed
        // The list from the first submit now shows English, which is mode 2, with no new submit.
        // The rows are rebuilt on return to the screen.
        search.pause().stop().restart().start().resume();
        assertEquals("Genesis 1:1\nAt first the morning light rose over the quiet field.\n", row(results, 0));
    }

    /** J22: the scope dialog limits the books searched, and the title follows. */
    @Test
    public void scopeLimitsBooksAndTitle() {
        SearchActivity activity = openSearch();
        // The default scope is both testaments, shown in brackets at the end of the title.
        assertTrue(activity.getActionBar().getTitle().toString().endsWith("(" + activity.getString(R.string.bnewold) + ")"));
        menu(activity, R.id.menuScope);
        chooseItem(2);
        assertTrue(activity.getActionBar().getTitle().toString().endsWith("(" + activity.getString(R.string.bnew) + ")"));
        // With the new-testament scope, "light" finds only John 1:1 and drops Genesis 1:1.
        ListView results = submit(activity, "light");
        assertEquals(1, results.getCount());
        assertTrue(row(results, 0).startsWith("約翰福音 1:1"));
        menu(activity, R.id.menuScope);
        chooseItem(1);
        // Only the first row is checked here, not the count.
        assertTrue(row(submit(activity, "light"), 0).startsWith("創世記 1:1"));
    }

    /** J23: a tapped result opens its verse; "No Record" opens nothing; Close ends search. */
    @Test
    public void tapResultOpensVerseAndCloseEnds() {
        SearchActivity activity = openSearch();
        clickRow(submit(activity, "valley"), 0);
        Intent intent = nextIntent(activity);
        assertEquals(BookContentActivity.class.getName(), intent.getComponent().getClassName());
        // The intent carries the book's short name and the verse number. Here the first "valley"
        // hit is in Genesis, verse 2.
        assertEquals("gen", intent.getStringExtra("short_name"));
        assertEquals(2, intent.getIntExtra("section", 0));
        BookContentActivity verses = org.robolectric.Robolectric.buildActivity(BookContentActivity.class, intent).setup().get();
        idle();
        // Verse 2 becomes checked list position 1, so the row is the verse number minus one.
        assertEquals(1, ((ListView) verses.findViewById(R.id.list_1)).getCheckedItemPosition());

        clickRow(submit(activity, "nowhere"), 0);
        assertEquals(null, nextIntent(activity));
        menu(activity, R.id.menuClose);
        assertTrue(activity.isFinishing());
    }

    /** J24: the watch's "searching" runs a search for its word. */
    @Test
    public void watchSearchingRunsSearch() throws Exception {
        SearchActivity activity = openSearch();
        // The message goes straight to the screen's listener, with path "searching" and the word
        // as data. It gives the same two hits as typing "light".
        activity.mMessageListener.onMessageReceived(watch("searching", "light"));
        idle();
        assertEquals(2, ((ListView) activity.findViewById(R.id.list)).getCount());
        // After destroy, the screen's listener must no longer be registered for watch messages.
        SearchActivity gone = Robolectric.buildActivity(SearchActivity.class).setup().destroy().get();
        assertFalse(watchListens(gone.mMessageListener));
    }
}
