/*
 * Exercises the verse screen, reached from the book and chapter lists by openChapter or built
 * directly from an intent. It checks the labels on the book, chapter and verse buttons, the
 * checked row of the verse list, and the selection kept in Globalvar.clickedBookContentItem. The
 * tests cover moving between chapters and books, the book grid and the number dialogs, sharing and
 * copying, the paid bookmark and note features, Up, watch messages and the menus. Several tests
 * set Globalvar fields, or change rows with exec, before a screen opens, and then read the
 * database back with query to see what the screen saved or removed.
 */
package hk.lorvodex.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.android.internal.view.menu.MenuBuilder;
import com.google.android.gms.wearable.Node;

import hk.itchurch.heenbible.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ContentTest extends AppTest {

    /** Opens the verses of a book's chapter the way a user does: book list, then chapter list. */
    BookContentActivity openChapter(int bookRow, int chapterRow) {
        BookActivity books = startApp();
        clickRow((ListView) books.findViewById(R.id.list1), bookRow);
        BookChapterActivity chapters = next(books, BookChapterActivity.class);
        clickRow((ListView) chapters.findViewById(R.id.list_cap), chapterRow);
        // bookRow indexes the Old Testament list and chapterRow the chapter list, so
        // openChapter(0, 1) opens Genesis chapter 2.
        return next(chapters, BookContentActivity.class);
    }

    static ListView verses(BookContentActivity activity) {
        return (ListView) activity.findViewById(R.id.list_1);
    }

    /**
     * Returns the text of the button with the given id; the tests use it for the book, chapter and
     * verse labels.
     */
    static String label(BookContentActivity activity, int id) {
        return ((Button) activity.findViewById(id)).getText().toString();
    }

    /** J13: the chapter of the intent shows, its first verse selected. */
    @Test
    public void showsChapterFromExtrasAndFromDataUri() {
        // Chapter row 1 opens Genesis 2.
        BookContentActivity activity = openChapter(0, 1);
        assertEquals(4, verses(activity).getCount()); // three verses and the ad row
        assertEquals("創世記", label(activity, R.id.btnBook));
        assertEquals("2章", label(activity, R.id.btnChapter));
        // With no verse given in the intent, the first verse is checked.
        assertEquals(0, verses(activity).getCheckedItemPosition());
        assertTrue(rowText(verses(activity), 0, R.id.bookindex).contains("創世記第2章第1節"));

        // A view intent with a bible URI passes the book, chapter and verse in its query instead
        // of extras; verse 3 checks list position 2, one less than the verse number.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("bible://open?short_name=ps&chapter=2&section=3"));
        BookContentActivity linked = Robolectric.buildActivity(BookContentActivity.class, link).setup().get();
        idle();
        assertEquals(2, verses(linked).getCheckedItemPosition());
        assertEquals("3節", label(linked, R.id.btnSection));
        // The opened verse is also stored in Globalvar.clickedBookContentItem, which the share,
        // copy, bookmark and note actions read as the current selection.
        assertEquals(3, Globalvar.clickedBookContentItem.section);
        assertEquals("ps", Globalvar.clickedBookContentItem.short_name);
    }

    /** J14: next and previous chapter cross books and wrap between the last book and the first. */
    @Test
    public void nextAndPreviousWrapAcrossBooks() {
        BookContentActivity activity = openChapter(0, 2); // Genesis 3, its last chapter
        // Removing Exodus 1:3 leaves Exodus 1 with only two verses, so the carried verse 3 has no
        // match there.
        exec("delete from ZBOOK_CONTENT where ZSHORTNAME='exo' and ZCHAPTER=1 and ZSECTION=3");
        clickRow(verses(activity), 2); // verse 3 is carried on into a chapter of two verses
        // Next from the last chapter of Genesis crosses into Exodus chapter 1.
        activity.findViewById(R.id.btnNext).performClick();
        assertEquals("出埃及記", label(activity, R.id.btnBook));
        assertEquals("1章", label(activity, R.id.btnChapter));
        assertEquals(1, verses(activity).getCheckedItemPosition()); // its last verse, not the ad row
        assertEquals("2節", label(activity, R.id.btnSection));
        activity.findViewById(R.id.btnPrevious).performClick();
        assertEquals("創世記", label(activity, R.id.btnBook));
        assertEquals("3章", label(activity, R.id.btnChapter));
        // These two steps take Genesis 3 to 2 and then to 1; the third step wraps.
        activity.findViewById(R.id.btnPrevious).performClick();
        activity.findViewById(R.id.btnPrevious).performClick();
        activity.findViewById(R.id.btnPrevious).performClick(); // before Genesis 1: Revelation
        assertEquals("啟示錄", label(activity, R.id.btnBook));
        activity.findViewById(R.id.btnNext).performClick(); // after Revelation: Genesis 1
        assertEquals("創世記", label(activity, R.id.btnBook));
        assertEquals("1章", label(activity, R.id.btnChapter));
    }

    /** J15: the book grid, the chapter dialog and the verse dialog move the reader. */
    @Test
    public void bookChapterAndVerseButtons() {
        BookContentActivity activity = openChapter(0, 0);
        // The New Testament grid starts at Matthew, so index 3 is John; choosing it reloads this
        // screen on that book.
        activity.findViewById(R.id.btnBook).performClick();
        GridView newBooks = (GridView) latestDialog().findViewById(R.id.gridViewNew);
        assertEquals("Mt", ((Button) newBooks.getAdapter().getView(0, null, newBooks)).getText().toString());
        newBooks.performItemClick(null, 3, 3);
        assertEquals("約翰福音", label(activity, R.id.btnBook));

        // Genesis is picked again at index 0 of the Old Testament grid; typing 3 in the chapter
        // dialog then moves the screen without any OK, since Genesis has only three chapters here.
        activity.findViewById(R.id.btnBook).performClick();
        ((GridView) latestDialog().findViewById(R.id.gridViewOld)).performItemClick(null, 0, 0);
        activity.findViewById(R.id.btnChapter).performClick();
        ((EditText) latestDialog().findViewById(R.id.edInput)).setText("3");
        assertEquals("3章", label(activity, R.id.btnChapter));
        assertTrue(rowText(verses(activity), 0, R.id.bookindex).contains("創世記第3章"));

        // The verse dialog works the same way: typing 2 checks position 1 and sets the shared
        // selection to chapter 3, verse 2.
        activity.findViewById(R.id.btnSection).performClick();
        ((EditText) latestDialog().findViewById(R.id.edInput)).setText("2");
        assertEquals("2節", label(activity, R.id.btnSection));
        assertEquals(1, verses(activity).getCheckedItemPosition());
        assertEquals(2, Globalvar.clickedBookContentItem.section);
        assertEquals(3, Globalvar.clickedBookContentItem.chapter);
    }

    /** J16: a tapped verse becomes the selected one, highlighted, with the bookmark icon set. */
    @Test
    public void tapSelectsVerse() {
        BookContentActivity activity = openChapter(0, 0);
        // A MenuBuilder is filled by onCreateOptionsMenu so that the icon of its first item can be
        // inspected.
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        // Row 1 is verse 2.
        clickRow(verses(activity), 1);
        assertEquals(2, Globalvar.clickedBookContentItem.section);
        assertEquals(1, verses(activity).getCheckedItemPosition());
        // The tapped row's background is a ColorDrawable in Globalvar.bgColorHighlight, and
        // because the verse has no bookmark the first menu item shows add_bookmark.
        assertEquals(Globalvar.bgColorHighlight, ((android.graphics.drawable.ColorDrawable) verses(activity).getAdapter().getView(1, null, verses(activity)).getBackground()).getColor());
        assertEquals(R.drawable.add_bookmark, shadowOf(menu.getItem(0).getIcon()).getCreatedFromResId());
    }

    /** J17: the selected verse is shared through a chooser and copied to the clipboard. */
    @Test
    public void shareAndCopySelectedVerse() {
        BookContentActivity activity = openChapter(0, 0);
        clickRow(verses(activity), 2);
        // Share sends a chooser intent whose EXTRA_INTENT holds the ACTION_SEND intent.
        menu(activity, R.id.menu_item_share_action_provider_action_bar);
        Intent share = nextIntent(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String subject = share.getStringExtra(Intent.EXTRA_SUBJECT);
        // Row 2 is verse 3, so the subject starts with the book name and 1:3, and the text
        // contains the English verse.
        assertTrue(subject, subject.startsWith("創世記 1:3 "));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Genesis 1:3, a sample verse"));

        // Copy puts the Chinese and English verse text on the clipboard, joined by a newline.
        menu(activity, R.id.menuCopy);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("創世記第1章第3節：本程式的示例經文。\nGenesis 1:3, a sample verse written for this reader.",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** J18: bookmarks are gated; once bought, the selected verse is bookmarked and unbookmarked. */
    @Test
    public void bookmarkSelectedVerseOncePaid() {
        BookContentActivity activity = openChapter(0, 0);
        clickRow(verses(activity), 1);
        menu(activity, R.id.menu_addbookmark); // unpaid: the purchase flow, nothing saved
        // The unpaid click leaves the purchase flag false and adds no ZBOOKMARK row.
        assertFalse(Globalvar.purchased_book_mark);
        assertEquals("0", query("select count(*) from ZBOOKMARK"));

        // With PaymentFunction.mHelper replaced by PaidHelper, the next click completes the
        // purchase, and only the click after it saves the bookmark.
        PaymentFunction.mHelper = new PaidHelper();
        menu(activity, R.id.menu_addbookmark); // buys the feature
        menu(activity, R.id.menu_addbookmark); // bookmarks the verse
        assertEquals("1", query("select count(*) from ZBOOKMARK where ZSHORTNAME='gen' and ZCHAPTER=1 and ZSECTION=2"));
        // The new ZBOOKMARK key is written into the verse's bookmark_pkey, linking the verse row
        // to its bookmark.
        assertEquals(query("select Z_PK from ZBOOKMARK"), query("select bookmark_pkey from ZBOOK_CONTENT where ZSHORTNAME='gen' and ZCHAPTER=1 and ZSECTION=2"));
        View row = verses(activity).getAdapter().getView(1, null, verses(activity));
        assertEquals(View.VISIBLE, row.findViewById(R.id.bookmark).getVisibility());
        // A new screen opened on the same verse through extras shows remove_bookmark, so the
        // bookmark state is read back when a screen opens.
        BookContentActivity reopened = Robolectric.buildActivity(BookContentActivity.class, new Intent()
                .putExtra("short_name", "gen").putExtra("book_name", "創世記").putExtra("chapter", 1).putExtra("section", 2)).setup().get();
        idle();
        Menu menu = new MenuBuilder(reopened);
        reopened.onCreateOptionsMenu(menu);
        assertEquals(R.drawable.remove_bookmark, shadowOf(menu.getItem(0).getIcon()).getCreatedFromResId());

        menu(activity, R.id.menu_addbookmark); // a second time removes it
        // The ZBOOKMARK row is deleted and the verse's bookmark_pkey is reset to 0.
        assertEquals("0", query("select count(*) from ZBOOKMARK"));
        assertEquals("0", query("select bookmark_pkey from ZBOOK_CONTENT where ZSHORTNAME='gen' and ZCHAPTER=1 and ZSECTION=2"));
    }

    /** J19: a note on the selected verse opens the editor; on a verse with a note, edit or delete. */
    @Test
    public void noteOnSelectedVerseOncePaid() {
        // The note feature is marked as bought up front, so no purchase step runs.
        Globalvar.purchased_note = true;
        BookContentActivity activity = openChapter(0, 0);
        clickRow(verses(activity), 0);
        // On a verse with no note, the note item inserts a ZMYNOTES row, links it from verse Z_PK
        // 1 through note_pkey, and opens the editor filled with the verse text.
        menu(activity, R.id.menu_addnote);
        assertEquals("1", query("select count(*) from ZMYNOTES where ZSHORTNAME='gen' and ZSECTION=1"));
        assertEquals(query("select Z_PK from ZMYNOTES"), query("select note_pkey from ZBOOK_CONTENT where Z_PK=1"));
        NoteEditActivity editor = next(activity, NoteEditActivity.class);
        assertTrue(((EditText) editor.findViewById(R.id.edNote)).getText().toString().startsWith("起初"));

        menu(activity, R.id.menu_addnote); // the verse has a note now: edit or delete
        // Choice 0 edits the note and opens the editor again.
        chooseItem(0);
        assertEquals(NoteEditActivity.class.getName(), nextIntent(activity).getComponent().getClassName());
        // getChildAt reads the laid-out row, so the note mark is checked on the view actually
        // shown.
        assertEquals(View.VISIBLE, verses(activity).getChildAt(0).findViewById(R.id.note).getVisibility());
        menu(activity, R.id.menu_addnote);
        // Choice 1 deletes the note, hides its mark and resets note_pkey to 0.
        chooseItem(1);
        assertEquals(View.GONE, verses(activity).getChildAt(0).findViewById(R.id.note).getVisibility());
        assertEquals("0", query("select count(*) from ZMYNOTES"));
        assertEquals("0", query("select note_pkey from ZBOOK_CONTENT where Z_PK=1"));
    }

    /** J20: Up opens the chapter list, a jump opens its verse, the watch can search, quit on leave. */
    @Test
    public void upJumpWatchAndQuit() throws Exception {
        BookContentActivity activity = openChapter(0, 0);
        // Up opens the chapter list of the current book and passes its short name.
        menu(activity, android.R.id.home);
        Intent up = nextIntent(activity);
        assertEquals(BookChapterActivity.class.getName(), up.getComponent().getClassName());
        assertEquals("gen", up.getStringExtra("short_name"));

        activity.mMessageListener.onMessageReceived(watch("search", null));
        assertEquals(SearchActivity.class.getName(), nextIntent(activity).getComponent().getClassName());

        // With Globalvar.jump and findnotemark set and jumpItem naming Psalms 2:3, a new screen
        // opens on that verse and checks position 2.
        Globalvar.jumpItem = new BookContentItem();
        Globalvar.jumpItem.short_name = "ps";
        Globalvar.jumpItem.book_name = "詩篇";
        Globalvar.jumpItem.chapter = 2;
        Globalvar.jumpItem.section = 3;
        Globalvar.jump = true;
        Globalvar.findnotemark = true;
        Intent jump = new Intent().putExtra("short_name", "ps").putExtra("book_name", "詩篇").putExtra("chapter", 2).putExtra("section", 3);
        ActivityController<BookContentActivity> controller = Robolectric.buildActivity(BookContentActivity.class, jump).setup();
        idle();
        assertEquals("詩篇", label(controller.get(), R.id.btnBook));
        assertEquals(2, verses(controller.get()).getCheckedItemPosition());

        // A one-slot array lets the anonymous Node record that getId was called, because a local
        // captured by an inner class must be effectively final.
        final String[] asked = {null};
        controller.get().mWearableNode = new Node() {
            public String getId() {
                asked[0] = "watch-1";
                return "watch-1";
            }
        };
        // Pausing, stopping and destroying the screen has to ask the watch node for its id and
        // leave watchListens false for the listener.
        controller.pause().stop().destroy();
        assertEquals("watch-1", asked[0]);
        assertFalse(watchListens(controller.get().mMessageListener));
    }

    /** J6 in the chapter and verse screens: same entries; a dark background picks the dark variant. */
    @Test
    public void menusOfChapterAndVerseScreens() {
        BookContentActivity activity = openChapter(0, 0);
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        // Unpaid, the upgrade item is visible and the first item uses add_bookmark.
        assertTrue(menu.findItem(R.id.menuUpgrade).isVisible());
        assertEquals(R.drawable.add_bookmark, shadowOf(menu.getItem(0).getIcon()).getCreatedFromResId());
        // Search, settings and the promo item each open a screen named by a component.
        for (int item : new int[]{R.id.menu_search, R.id.menu_setting, R.id.menu_app_promo}) {
            menu(activity, item);
            assertTrue(nextIntent(activity).getComponent() != null);
        }
        menu(activity, R.id.menu_note); // unpaid: nothing opens
        assertNull(nextIntent(activity));

        // After Z_BACK_COLOR is set to 31, a newly opened screen shows the add_bookmark1 variant.
        exec("update Z_SETTING set Z_BACK_COLOR=31");
        BookContentActivity dark = openChapter(0, 0);
        menu = new MenuBuilder(dark);
        dark.onCreateOptionsMenu(menu);
        assertEquals(R.drawable.add_bookmark1, shadowOf(menu.getItem(0).getIcon()).getCreatedFromResId());

        // A chapter screen built from extras shows the same upgrade item, and its comment item
        // sends an ACTION_VIEW intent.
        BookChapterActivity chapters = (BookChapterActivity) Robolectric.buildActivity(BookChapterActivity.class,
                new Intent().putExtra("short_name", "gen").putExtra("book_name", "創世記")).setup().get();
        menu = new MenuBuilder(chapters);
        chapters.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.menuUpgrade).isVisible());
        menu(chapters, R.id.menuComment);
        assertEquals(Intent.ACTION_VIEW, nextIntent(chapters).getAction());
    }
}
