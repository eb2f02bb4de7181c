/*
 * Keeps the reader's display preferences (font size, font color, background color, language mode
 * and keep-awake flag) in static Globalvar fields and moves them between those fields and one
 * settings row in the database. loadsetting reads the row into Globalvar. The static setters
 * change Globalvar only in memory, and setToDB writes the current Globalvar values back to the row
 * whose Z_PK is 1. Colors are saved as indexes into two parallel 32-entry palettes, so one index
 * picks both a background and its highlight. The instance getters only read Globalvar, so every
 * UserSetting object sees the same values.
 */
package hk.lorvodex.bible;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;

public class UserSetting {
    private static String TAG = "UserSetting";

    private static int font_color_index = 1;
    private static int bg_color_index = 5;
    /**
     * Palette shared by font and background color: a saved index from 0 to 31 picks an entry, so
     * index 31 gives black and index 0 gives white. An index outside that range throws
     * ArrayIndexOutOfBoundsException in loadsetting and in the setters.
     */
    private static int[] colorSet = {
            Color.parseColor("#FFFFFF"),
            Color.parseColor("#EF9A9A"),
            Color.parseColor("#F48FB1"),
            Color.parseColor("#CE93D8"),
            Color.parseColor("#B39DDB"),
            Color.parseColor("#9FA8DA"),
            Color.parseColor("#90CAF9"),
            Color.parseColor("#80DEEA"),
            Color.parseColor("#80CBC4"),
            Color.parseColor("#A5D6A7"),
            Color.parseColor("#C5E1A5"),
            Color.parseColor("#FFF59D"),
            Color.parseColor("#FFCC80"),
            Color.parseColor("#BCAAA4"),
            Color.parseColor("#EEEEEE"),
            Color.parseColor("#B0BEC5"),
            Color.parseColor("#B71C1C"),
            Color.parseColor("#880E4F"),
            Color.parseColor("#4A148C"),
            Color.parseColor("#311B92"),
            Color.parseColor("#1A237E"),
            Color.parseColor("#0D47A1"),
            Color.parseColor("#006064"),
            Color.parseColor("#004D40"),
            Color.parseColor("#1B5E20"),
            Color.parseColor("#33691E"),
            Color.parseColor("#F57F17"),
            Color.parseColor("#E65100"),
            Color.parseColor("#3E2723"),
            Color.parseColor("#212121"),
            Color.parseColor("#263238"),
            Color.parseColor("#000000"),
    };
    /**
     * Highlight partner of colorSet, read with the background index. For example, index 6 gives a
     * #90CAF9 background and a #64B5F6 highlight for the selected verse row.
     */
    private static int[] colorSetHighlight = {
            Color.parseColor("#EEEEEE"), //white
            Color.parseColor("#E57373"),
            Color.parseColor("#F06292"),
            Color.parseColor("#BA68C8"),
            Color.parseColor("#9575CD"),
            Color.parseColor("#7986CB"),
            Color.parseColor("#64B5F6"),
            Color.parseColor("#4DD0E1"),
            Color.parseColor("#4DB6AC"),
            Color.parseColor("#81C784"),
            Color.parseColor("#AED581"),
            Color.parseColor("#FFF176"),
            Color.parseColor("#FFB74D"),
            Color.parseColor("#A1887F"),
            Color.parseColor("#E0E0E0"),
            Color.parseColor("#B0BEC5"),
            Color.parseColor("#C62828"),
            Color.parseColor("#AD1457"),
            Color.parseColor("#6A1B9A"),
            Color.parseColor("#4527A0"),
            Color.parseColor("#283593"),
            Color.parseColor("#1565C0"),
            Color.parseColor("#00838F"),
            Color.parseColor("#00695C"),
            Color.parseColor("#2E7D32"),
            Color.parseColor("#558B2F"),
            Color.parseColor("#F9A825"),
            Color.parseColor("#EF6C00"),
            Color.parseColor("#4E342E"),
            Color.parseColor("#424242"),
            Color.parseColor("#37474F"),
            Color.parseColor("#424242"),
    };

    private int bgColor = Color.rgb(255, 255, 255);
    private int bgColorHighlight = Color.rgb(255, 255, 255);
    private int fontSize = 24;
    private int fontColor = Color.rgb(0, 0, 0);
    private boolean has_eng = true;

    /**
     * Uses only the first row the settings cursor returns. If there is no row, every Globalvar
     * setting keeps the value it had before the call.
     */
    public static void loadsetting(Context mContext) {
        DataAdapter mDbHelper = new DataAdapter(mContext);
        mDbHelper.createDatabase();
        mDbHelper.open("write");
        // The upgrade check runs in its own write-mode open and close before the helper is
        // reopened in read mode for the query.
        mDbHelper.checkupgrade();
        mDbHelper.close();
        mDbHelper.open("read");
        Cursor settingCursor = mDbHelper.getSetting();
        if (settingCursor.moveToNext()) {
            Globalvar.fontSize = Integer.valueOf(GlobalFunction.GetColumnValue(settingCursor, "Z_FONT_SIZE"));
            Globalvar.font_color_index = Integer.valueOf(GlobalFunction.GetColumnValue(settingCursor, "Z_FONT_COLOR"));
            // The color is rebuilt from the saved index, so an index above 31 in the row throws
            // here.
            Globalvar.fontColor = colorSet[Globalvar.font_color_index];
            Globalvar.bg_color_index = Integer.valueOf(GlobalFunction.GetColumnValue(settingCursor, "Z_BACK_COLOR"));
            Globalvar.bgColor = colorSet[Globalvar.bg_color_index];
            // Background and highlight take the same index, so they stay a matched pair.
            Globalvar.bgColorHighlight = colorSetHighlight[Globalvar.bg_color_index];

            //eng or chinese
            int has_lang_index = Integer.valueOf(GlobalFunction
                    .GetColumnValue(settingCursor, "Z_HAS_ENG"));
            // Only 0 (both languages), 1 (Chinese) and 2 (English) change the mode. Any other
            // saved value leaves eng_chinese as it was.
            if (has_lang_index == 0) {
                Globalvar.eng_chinese = 0;
            } else if (has_lang_index == 1) {
                Globalvar.eng_chinese = 1;
            } else if (has_lang_index == 2) {
                Globalvar.eng_chinese = 2;
            }
            // always-on (keep awake) setting
            int has_awake_index = Integer.valueOf(GlobalFunction
                    .GetColumnValue(settingCursor, "always_on"));
            // Any saved value other than 1, including 0, turns keep-awake off.
            if (has_awake_index != 1)
                Globalvar.has_awake = false;
            else
                Globalvar.has_awake = true;
        }
        // The cursor is closed before the helper that produced it.
        settingCursor.close();
        mDbHelper.close();
    }

    /**
     * Changes memory only: the new index is lost on restart unless setToDB runs afterwards.
     */
    public static void setBgColorByIndex(int index) {
        Globalvar.bg_color_index = index;
        Globalvar.bgColor = colorSet[index];
        Globalvar.bgColorHighlight = colorSetHighlight[index];
    }

    public int getBgColor() {
        return Globalvar.bgColor;
    }

    public int getBgColorHighlight() {
        return Globalvar.bgColorHighlight;
    }

    public int getBgColorIndex() {
        return Globalvar.bg_color_index;
    }

    /**
     * The index is not range-checked; anything outside 0..31 throws on the palette lookup.
     */
    public static void setFontColorByIndex(int index) {
        Globalvar.font_color_index = index;
        Globalvar.fontColor = colorSet[index];
    }

    public int getFontColor() {
        return Globalvar.fontColor;
    }

    public int getFontColorIndex() {
        return Globalvar.font_color_index;
    }

    public static void setFontSize(int size) {
        Globalvar.fontSize = size;
    }

    public int getFontSize() {
        return Globalvar.fontSize;
    }

    /**
     * Saves the color indexes, not the color ints, so loadsetting can rebuild both colors from the
     * palettes. Language modes 0, 1 and 2 become "0", "1" and "2", and any other mode is written
     * as "0". Keep-awake true is written as "1" and false as "0", which matches how loadsetting
     * reads that column back.
     */
    public static void setToDB(Context mContext) {
        String has_lang_index = "0";
        String has_awake_index = "1";

        if (Globalvar.eng_chinese == 0) {
            has_lang_index = "0";
        } else if (Globalvar.eng_chinese == 1) {
            has_lang_index = "1";
        } else if (Globalvar.eng_chinese == 2) {
            has_lang_index = "2";
        }
        if (!Globalvar.has_awake) {
            has_awake_index = "0";
        }


        DataAdapter mDbHelper = new DataAdapter(mContext);
        mDbHelper.createDatabase();
        mDbHelper.open("write");
        ContentValues cv = new ContentValues();
        cv.put("Z_FONT_SIZE", Globalvar.fontSize);
        cv.put("Z_FONT_COLOR", Globalvar.font_color_index);
        cv.put("Z_BACK_COLOR", Globalvar.bg_color_index);
        cv.put("Z_HAS_ENG", has_lang_index);
        cv.put("always_on", has_awake_index);
        // Changes only the row with Z_PK 1; no other settings row is touched.
        mDbHelper.updaterow("Z_SETTING", "Z_PK=1", cv);
        mDbHelper.close();
    }
}
