/*
 * Checks the note list, the note editor and the bookmark list, each opened from the book list's
 * menu. startWithNotes stores two notes on Genesis 1:1 and 1:2, the second with the later date,
 * links them from the verse rows through note_pkey, and marks notes and bookmarks as bought.
 * openNotes then opens the note list from that state. The tests read rows of the list_view list,
 * pick dialog entries by index with chooseItem, and use query to see what each action changed in
 * the database.
 */
package hk.lorvodex.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import hk.itchurch.heenbible.R;

import org.junit.Test;

public class NotesTest extends AppTest {

    /** Two notes on Genesis 1:1 and 1:2, and the book list's menu as a user with notes and bookmarks bought. */
    BookActivity startWithNotes() {
        BookActivity books = startApp();
        exec("insert into ZMYNOTES (Z_PK, ZSHORTNAME, ZMYNOTES_TOPIC, ZCHAPTER, ZSECTION, ZREMARK, date) values (5, 'gen', '創世記', 1, 1, 'first thought', '2026-01-01 08:00:00')");
        exec("insert into ZMYNOTES (Z_PK, ZSHORTNAME, ZMYNOTES_TOPIC, ZCHAPTER, ZSECTION, ZREMARK, date) values (6, 'gen', '創世記', 1, 2, 'second thought', '2026-02-01 08:00:00')");
        // Verse rows Z_PK 1 and 2 hold Genesis 1:1 and 1:2; note_pkey points each of them at its
        // note.
        exec("update ZBOOK_CONTENT set note_pkey=5 where Z_PK=1");
        exec("update ZBOOK_CONTENT set note_pkey=6 where Z_PK=2");
        // The purchase flags are set directly, so the menu opens notes without any purchase step.
        Globalvar.purchased_note = true;
        Globalvar.purchased_book_mark = true;
        return books;
    }

    NoteActivity openNotes(BookActivity books) {
        menu(books, R.id.menu_note);
        return next(books, NoteActivity.class);
    }

    static ListView list(android.app.Activity activity) {
        return (ListView) activity.findViewById(R.id.list_view);
    }

    /** J25: newest first, search, clear, sort either way, "No Record", Cancel. */
    @Test
    public void listSearchSortAndCancel() {
        NoteActivity notes = openNotes(startWithNotes());
        // A row title joins the topic with chapter:verse; newest first puts the 1:2 note on top.
        assertEquals("創世記 1:2", rowText(list(notes), 0, R.id.title));
        assertEquals("second thought", rowText(list(notes), 0, R.id.description));
        // Submitting a query filters on the note text, and an empty text change brings both notes
        // back.
        notes.onQueryTextSubmit("first");
        assertEquals(1, list(notes).getCount());
        assertEquals("first thought", rowText(list(notes), 0, R.id.description));
        notes.onQueryTextChange("");
        assertEquals(2, list(notes).getCount());
        // menu_sort_date sorts oldest first and menu_sort_date_desc newest first.
        menu(notes, R.id.menu_sort_date);
        assertEquals("first thought", rowText(list(notes), 0, R.id.description));
        menu(notes, R.id.menu_sort_date_desc);
        assertEquals("second thought", rowText(list(notes), 0, R.id.description));
        // The note row is kept so it can be passed back later as the convertView.
        View noteRow = list(notes).getAdapter().getView(0, null, list(notes));
        notes.onQueryTextSubmit("nothing like it");
        assertEquals("No Record", rowText(list(notes), 0, R.id.title));
        // Reusing a note row for the No Record row has to blank its description and date, or the
        // old note's text would still show.
        View reused = list(notes).getAdapter().getView(0, noteRow, list(notes));
        assertEquals("", ((TextView) reused.findViewById(R.id.description)).getText().toString());
        assertEquals("", ((TextView) reused.findViewById(R.id.date)).getText().toString());
        // The No Record row is tapped, and Cancel must still finish the screen afterwards.
        clickRow(list(notes), 0);
        menu(notes, R.id.menuCancel);
        assertTrue(notes.isFinishing());
    }

    /** J26: a tapped note can be edited and saved, copied, followed to its verse or deleted. */
    @Test
    public void editCopyGoToAndDelete() {
        BookActivity books = startWithNotes();
        NoteActivity notes = openNotes(books);
        // Row 1 is the older note, on Genesis 1:1; choice 0 edits it.
        clickRow(list(notes), 1);
        chooseItem(0);
        NoteEditActivity editor = next(notes, NoteEditActivity.class);
        assertEquals("first thought", ((EditText) editor.findViewById(R.id.edNote)).getText().toString());
        ((EditText) editor.findViewById(R.id.edNote)).setText("a better thought");
        // Save writes the text into ZREMARK of note 5 and finishes the editor.
        menu(editor, R.id.menuSave);
        assertEquals("a better thought", query("select ZREMARK from ZMYNOTES where Z_PK=5"));
        assertTrue(editor.isFinishing());

        clickRow(list(notes), 1);
        // Choice 1 copies the note text to the clipboard.
        chooseItem(1);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("a better thought", clipboard.getText().toString());

        clickRow(list(notes), 0);
        // Choice 2 on row 0, the 1:2 note, goes to its verse: Globalvar.jump is set, and both
        // jumpItem and the intent carry verse 2.
        chooseItem(2);
        Intent go = nextIntent(notes);
        assertEquals(BookContentActivity.class.getName(), go.getComponent().getClassName());
        assertTrue(Globalvar.jump);
        assertEquals(2, Globalvar.jumpItem.section);
        assertEquals(2, go.getIntExtra("section", 0));

        // The list is opened again before deleting; choice 3 removes note 6 and resets note_pkey
        // on its verse.
        notes = openNotes(books);
        clickRow(list(notes), 0);
        chooseItem(3);
        assertEquals("1", query("select count(*) from ZMYNOTES"));
        assertEquals("0", query("select note_pkey from ZBOOK_CONTENT where Z_PK=2"));
        assertEquals(1, list(notes).getCount());
    }

    /** Cancel in the note editor leaves the note as it was. */
    @Test
    public void editCancelKeepsNote() {
        NoteActivity notes = openNotes(startWithNotes());
        clickRow(list(notes), 0);
        chooseItem(0);
        NoteEditActivity editor = next(notes, NoteEditActivity.class);
        ((EditText) editor.findViewById(R.id.edNote)).setText("dropped");
        menu(editor, R.id.menuCancel);
        // The typed text is dropped and note 6 keeps its ZREMARK.
        assertEquals("second thought", query("select ZREMARK from ZMYNOTES where Z_PK=6"));
    }

    /** J27: bookmarks, newest first; go to a verse, or delete one and its verse mark. */
    @Test
    public void bookmarksGoToAndDelete() {
        BookActivity books = startWithNotes();
        menu(books, R.id.menu_bookmark);
        // With no ZBOOKMARK rows the list shows a single No Record row.
        BookmarkActivity empty = next(books, BookmarkActivity.class);
        assertEquals("No Record", rowText(list(empty), 0, R.id.title));

        // Values are inserted by column position; the Genesis bookmark has the later date, so it
        // is listed first.
        exec("insert into ZBOOKMARK values (3, 'ps', '詩篇', 2, 1, 'a verse', '2026-03-01 09:00:00')");
        exec("insert into ZBOOKMARK values (4, 'gen', '創世記', 1, 3, 'b verse', '2026-04-01 09:00:00')");
        // Verse Z_PK 3, Genesis 1:3, is linked to bookmark 4 so the delete can be checked on the
        // verse as well.
        exec("update ZBOOK_CONTENT set bookmark_pkey=4 where Z_PK=3");
        // The bookmark list is opened again so it reads the new rows.
        menu(books, R.id.menu_bookmark);
        BookmarkActivity marks = next(books, BookmarkActivity.class);
        assertEquals("創世記 1:3", rowText(list(marks), 0, R.id.title));
        assertEquals("詩篇 2:1", rowText(list(marks), 1, R.id.title));

        clickRow(list(marks), 1);
        // Choice 0 on the Psalms 2:1 row goes to that verse: jumpItem and the intent carry it, and
        // the bookmark list finishes.
        chooseItem(0);
        Intent go = nextIntent(marks);
        assertEquals("ps", go.getStringExtra("short_name"));
        assertEquals(2, Globalvar.jumpItem.chapter);
        assertEquals(1, go.getIntExtra("section", 0));
        assertTrue(marks.isFinishing());

        menu(books, R.id.menu_bookmark);
        marks = next(books, BookmarkActivity.class);
        clickRow(list(marks), 0);
        // Choice 1 on row 0 deletes the Genesis bookmark, resets bookmark_pkey on verse 3 and
        // refreshes the list in place.
        chooseItem(1);
        assertEquals("1", query("select count(*) from ZBOOKMARK"));
        assertEquals("0", query("select bookmark_pkey from ZBOOK_CONTENT where Z_PK=3"));
        assertEquals("詩篇 2:1", rowText(list(marks), 0, R.id.title));
    }
}
