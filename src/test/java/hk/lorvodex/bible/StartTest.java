package hk.lorvodex.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        assertEquals("Revelation", rowText(newList, 26, R.id.bookindex_eng));
        TextView oldHeading = (TextView) activity.findViewById(R.id.text_old);
        TextView newHeading = (TextView) activity.findViewById(R.id.text_new);
        assertEquals(activity.getString(R.string.text_old), oldHeading.getText().toString());

        StringBuilder shown = new StringBuilder();
        shown.append("shown: ").append(oldHeading.getText()).append(" | ").append(newHeading.getText()).append('\n');
        for (ListView list : new ListView[]{oldList, newList}) {
            for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
                shown.append("shown: ").append(rowText(list, i, R.id.bookindex)).append(" / ").append(rowText(list, i, R.id.bookindex_eng)).append('\n');
            }
        }
        System.out.print(shown);
    }
}
