/*
 * Robolectric tests of app start. They cover the book lists built from the shipped data, how the
 * language mode picks headings and book names, and the one-time upgrade of an older database. The
 * second and third tests change the database with exec and start the app again, so each start
 * reads what the last one left.
 */
package hk.lorvodex.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import hk.itchurch.heenbible.R;

import org.junit.Test;

public class StartTest extends AppTest {

    /** J1: the launcher opens the book list, made from the shipped data. Prints what it shows. */
    @Test
    public void launcherShowsBothBookLists() {
        BookActivity activity = startApp();
        ListView oldList = (ListView) activity.findViewById(R.id.list1);
        ListView newList = (ListView) activity.findViewById(R.id.list2);
        // 39 and 27 books, each list ending with its ad row
        assertEquals(40, oldList.getAdapter().getCount());
        assertEquals(28, newList.getAdapter().getCount());
        assertEquals("創世記", rowText(oldList, 0, R.id.bookindex));
        assertEquals("Genesis", rowText(oldList, 0, R.id.bookindex_eng));
        // Revelation is position 26, the 27th and last book, because position 27 is the ad row.
        assertEquals("Revelation", rowText(newList, 26, R.id.bookindex_eng));
        TextView oldHeading = (TextView) activity.findViewById(R.id.text_old);
        TextView newHeading = (TextView) activity.findViewById(R.id.text_new);
        assertEquals(activity.getString(R.string.text_old), oldHeading.getText().toString());

        StringBuilder shown = new StringBuilder();
        shown.append("shown: ").append(oldHeading.getText()).append(" | ").append(newHeading.getText()).append('\n');
        for (ListView list : new ListView[]{oldList, newList}) {
            // The bound stops one short of the count, so the ad row is not printed.
            for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
                shown.append("shown: ").append(rowText(list, i, R.id.bookindex)).append(" / ").append(rowText(list, i, R.id.bookindex_eng)).append('\n');
            }
        }
        System.out.print(shown);
    }

    /** Language modes 0, 1 and 2 pick the headings and which name each book row shows. */
    @Test
    public void headingsAndRowsFollowLanguageMode() {
        startApp();
        // Both arrays are indexed by mode. Row 0 only pads the index, since the loop covers modes
        // 1 and 2.
        String[][] headings = {{"", ""}, {"舊約", "新約"}, {"Old Testament", "New Testament"}};
        int[][] shown = {{}, {View.VISIBLE, View.GONE}, {View.GONE, View.VISIBLE}};
        for (int mode = 1; mode <= 2; mode++) {
            exec("update Z_SETTING set Z_HAS_ENG=?", mode);
            // The app is started again so that a new BookActivity reads the mode just written.
            BookActivity activity = startApp();
            assertEquals(headings[mode][0], ((TextView) activity.findViewById(R.id.text_old)).getText().toString());
            assertEquals(headings[mode][1], ((TextView) activity.findViewById(R.id.text_new)).getText().toString());
            ListView list = (ListView) activity.findViewById(R.id.list2);
            // A null convertView makes the adapter build a fresh row for the first New Testament
            // book.
            View row = list.getAdapter().getView(0, null, list);
            // Mode 1 shows the Chinese name and hides the English one; mode 2 does the reverse.
            assertEquals(shown[mode][0], row.findViewById(R.id.bookindex).getVisibility());
            assertEquals(shown[mode][1], row.findViewById(R.id.bookindex_eng).getVisibility());
        }
    }

    /** J2: a database of an old version is carried to version 13 at start, once; later starts skip it. */
    @Test
    public void oldDatabaseUpgradedOnceAtStart() {
        // An old database is written at the app's own path before the first start. Its Z_SETTING
        // lacks the version and always_on columns, and it holds just two books.
        java.io.File path = context.getDatabasePath("bible.db");
        path.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        old.execSQL("CREATE TABLE Z_SETTING (Z_PK INTEGER PRIMARY KEY, Z_FONT_SIZE INTEGER, Z_FONT_COLOR INTEGER, Z_BACK_COLOR INTEGER, Z_HAS_ENG INTEGER)");
        old.execSQL("INSERT INTO Z_SETTING VALUES (1, 20, 31, 0, 0)");
        old.execSQL("CREATE TABLE ZBOOK_INDEX (Z_PK INTEGER PRIMARY KEY, ZDISPLAYORDER INTEGER, ZVERSION TEXT, ZSHORTNAME TEXT, ZNAME TEXT, ZNAME_ENG TEXT, ZTOTALCHAPTER INTEGER)");
        old.execSQL("INSERT INTO ZBOOK_INDEX VALUES (1, 1, 'old', 'gen', '創世記', 'Genesis', 1), (66, 66, 'new', 'rev', '啟示錄', 'Revelation', 1)");
        old.execSQL("CREATE TABLE ZBOOK_CONTENT (Z_PK INTEGER PRIMARY KEY, ZSHORTNAME TEXT, ZINDEX_NAME TEXT, ZINDEX_DISPLAYORDER INTEGER, ZVERSION TEXT, ZCHAPTER INTEGER, ZSECTION INTEGER, ZCONTENT TEXT, ZCONTENT_ENG TEXT)");
        old.execSQL("CREATE TABLE ZMYNOTES (Z_PK INTEGER PRIMARY KEY, ZSHORTNAME TEXT, ZMYNOTES_TOPIC TEXT, ZCHAPTER INTEGER, ZSECTION INTEGER, ZREMARK TEXT)");
        old.execSQL("CREATE TABLE ZBOOKMARK (Z_PK INTEGER PRIMARY KEY, ZSHORTNAME TEXT, ZBOOK_TOPIC TEXT, ZCHAPTER INTEGER, ZSECTION INTEGER, ZBOOK_VER TEXT)");
        old.close();

        BookActivity activity = startApp();
        // The list has one book plus the ad row, so the app kept this file and did not replace it
        // from the shipped data.
        assertEquals(2, ((ListView) activity.findViewById(R.id.list1)).getAdapter().getCount());
        assertEquals("13", query("select version from Z_SETTING"));
        assertEquals("1", query("select always_on from Z_SETTING"));
        assertEquals("Gn|Gn", query("select Z_DISPLAY_SHORTNAME || '|' || Z_DISPLAY_SHORTNAME_ENG from ZBOOK_INDEX where Z_PK=1"));
        assertEquals("Rv|Rv", query("select Z_DISPLAY_SHORTNAME || '|' || Z_DISPLAY_SHORTNAME_ENG from ZBOOK_INDEX where Z_PK=66"));
        // count(column) counts non-null values, so 0 means the column was added but is empty. A
        // missing column would make the query fail.
        assertEquals("0", query("select count(date) from ZMYNOTES"));
        assertEquals("0", query("select count(note_pkey) from ZBOOK_CONTENT"));

        // A marker value is written after the upgrade. The next start must leave it in place.
        exec("update ZBOOK_INDEX set Z_DISPLAY_SHORTNAME='kept' where Z_PK=1");
        startApp(); // neither made again from assets nor upgraded again
        assertEquals("kept", query("select Z_DISPLAY_SHORTNAME from ZBOOK_INDEX where Z_PK=1"));
    }
}
