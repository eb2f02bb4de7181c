/*
 * Drives the chapter-list screen through the taps a user makes, starting from the book list
 * returned by startApp, and checks what the screen shows and which intent it sends next. Every
 * test uses openBook to reach the screen and chapters to read its list. Some tests first change
 * rows with exec, such as the language setting or extra chapters, and only then call openBook, so
 * the opened screen reads the changed data.
 */
package hk.lorvodex.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import hk.itchurch.heenbible.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChapterTest extends AppTest {

    /**
     * Taps a row of the given book list on a newly started book screen and returns the chapter
     * screen that tap opened; the row picks the book by position, so row 0 of list1 is Genesis and
     * row 18 is Psalms.
     */
    BookChapterActivity openBook(int list, int row) {
        BookActivity books = startApp();
        clickRow((ListView) books.findViewById(list), row);
        return next(books, BookChapterActivity.class);
    }

    static ListView chapters(BookChapterActivity activity) {
        return (ListView) activity.findViewById(R.id.list_cap);
    }

    /** J8: the book's chapters with their first verse, labelled by language; Psalms has its own suffix. */
    @Test
    public void chaptersWithFirstVerseByLanguage() {
        BookChapterActivity activity = openBook(R.id.list1, 0);
        assertEquals(4, chapters(activity).getCount()); // three chapters and the ad row
        // Row 1 is the second chapter; its Chinese label joins the chapter name with the text of
        // its first verse.
        assertEquals("第2章 創世記第2章第1節：本程式的示例經文。", rowText(chapters(activity), 1, R.id.bookindex));
        assertEquals("Chapter 2 Genesis 2:1, a sample verse written for this reader.", rowText(chapters(activity), 1, R.id.bookindex_eng));
        assertEquals("創世記", activity.getActionBar().getTitle());

        // Psalms labels its chapters with 篇 instead of 章, both in the rows and on the chapter
        // button.
        BookChapterActivity psalms = openBook(R.id.list1, 18);
        assertTrue(rowText(chapters(psalms), 0, R.id.bookindex).startsWith("第1篇 我要在清晨歌唱"));
        assertEquals("第1篇", ((Button) psalms.findViewById(R.id.btnChapter)).getText().toString());

        // With Z_HAS_ENG set to 2 the next opened screen switches to English: the title is the
        // English book name, the Chinese label is hidden and the chapter button reads in English.
        exec("update Z_SETTING set Z_HAS_ENG=2");
        // Row 3 of the New Testament list is John.
        BookChapterActivity english = openBook(R.id.list2, 3);
        assertEquals("John", english.getActionBar().getTitle());
        View row = chapters(english).getAdapter().getView(0, null, chapters(english));
        assertEquals(View.GONE, row.findViewById(R.id.bookindex).getVisibility());
        assertEquals("Chapter 1", ((Button) english.findViewById(R.id.btnChapter)).getText().toString());
    }

    /** J9: a tapped chapter opens its verses; the ad row opens nothing. */
    @Test
    public void tapChapterOpensVerses() {
        BookChapterActivity activity = openBook(R.id.list1, 0);
        // Row 2 is the third chapter, so the intent carries chapter 3, one more than the row,
        // together with the book's short name.
        clickRow(chapters(activity), 2);
        Intent intent = nextIntent(activity);
        assertEquals(BookContentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("gen", intent.getStringExtra("short_name"));
        assertEquals(3, intent.getIntExtra("chapter", 0));
        // Row 3 comes after the three chapters and is the ad row, so tapping it sends no intent.
        clickRow(chapters(activity), 3);
        assertNull(nextIntent(activity));
    }

    /** J10: the book grid reloads the chapters for the book tapped. */
    @Test
    public void bookGridReloadsChapters() {
        BookChapterActivity activity = openBook(R.id.list1, 0);
        activity.findViewById(R.id.btnBook).performClick();
        AlertDialog dialog = latestDialog();
        GridView oldBooks = (GridView) dialog.findViewById(R.id.gridViewOld);
        // The Old Testament grid holds 39 books; index 18 is Psalms, shown by its abbreviation.
        assertEquals(39, oldBooks.getCount());
        assertEquals("Ps", ((Button) oldBooks.getAdapter().getView(18, null, oldBooks)).getText().toString());
        // Picking a book in the grid reloads the same activity instead of opening another: the
        // book button changes and the list now holds Psalms' rows.
        oldBooks.performItemClick(null, 18, 18);
        assertEquals("詩篇", ((Button) activity.findViewById(R.id.btnBook)).getText().toString());
        assertEquals(3, chapters(activity).getCount());
        clickRow(chapters(activity), 1);
        assertEquals("ps", nextIntent(activity).getStringExtra("short_name"));
    }

    /** J11: the chapter dialog: OK opens a chapter in range, and a number that cannot grow jumps at once. */
    @Test
    public void chapterDialogOkAndImmediateJump() {
        // startApp runs before the inserts; chapters 4 to 12 of Genesis are then added with one
        // verse each, giving the book 12 chapters.
        startApp();
        for (int chapter = 4; chapter <= 12; chapter++) {
            exec("insert into ZBOOK_CONTENT (ZSHORTNAME, ZINDEX_NAME, ZINDEX_DISPLAYORDER, ZVERSION, ZCHAPTER, ZSECTION, ZCONTENT, ZCONTENT_ENG) values ('gen', '創世記', 1, 'old', ?, 1, 'c', 'e')", chapter);
        }
        BookChapterActivity activity = openBook(R.id.list1, 0); // 12 chapters now
        activity.findViewById(R.id.btnChapter).performClick();
        AlertDialog dialog = latestDialog();
        EditText input = (EditText) dialog.findViewById(R.id.edInput);
        // The hint shows the allowed range, from 1 to the book's chapter count.
        assertEquals("(1-12)", input.getHint().toString());
        input.setText("1"); // could still become 10, 11 or 12: waits
        assertNull(nextIntent(activity));
        // The typed 1 is only acted on after OK; idle is called before the intent is read.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, nextIntent(activity).getIntExtra("chapter", 0));

        activity.findViewById(R.id.btnChapter).performClick();
        dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.edInput)).setText("13"); // out of range
        // 13 is past the 12 chapters, so OK sends nothing.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(nextIntent(activity));

        // No OK is pressed in this round: the typed text alone has to trigger the jump.
        activity.findViewById(R.id.btnChapter).performClick();
        ((EditText) latestDialog().findViewById(R.id.edInput)).setText("2"); // 20 and up are past 12
        assertEquals(2, nextIntent(activity).getIntExtra("chapter", 0));
    }

    /** J12: Up goes back to the book list; the watch's "search" opens search. */
    @Test
    public void upAndWatchSearch() throws Exception {
        BookChapterActivity activity = openBook(R.id.list1, 0);
        // Up, the home item, returns to the book list.
        menu(activity, android.R.id.home);
        assertEquals(BookActivity.class.getName(), nextIntent(activity).getComponent().getClassName());
        // A watch message with the path search opens search, reached through the activity's
        // mMessageListener field.
        activity.mMessageListener.onMessageReceived(watch("search", null));
        assertEquals(SearchActivity.class.getName(), nextIntent(activity).getComponent().getClassName());
        menu(activity, R.id.menu_setting);
        assertEquals(LocalSetting.class.getName(), nextIntent(activity).getComponent().getClassName());
        // A second screen built from the same intent is set up and then destroyed; afterwards
        // watchListens has to report false for its listener.
        BookChapterActivity gone = Robolectric.buildActivity(BookChapterActivity.class, activity.getIntent()).setup().destroy().get();
        assertFalse(watchListens(gone.mMessageListener));
    }
}
