/*
 * Tests of the settings screen, opened from the book list's settings menu. The sliders, the
 * language spinner and the keep-awake toggle are driven in code. Each change must show at once in
 * the preview text and in Globalvar, but nothing is written until Save. Save writes the settings
 * row Z_PK=1 and finishes the screen; Cancel and Up finish without writing.
 */
package hk.lorvodex.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import hk.itchurch.heenbible.R;

import org.junit.Test;

public class SettingsTest extends AppTest {

    LocalSetting openSettings() {
        BookActivity books = startApp();
        menu(books, R.id.menu_setting);
        return next(books, LocalSetting.class);
    }

    /**
     * setProgress calls the bar's change listener with fromUser false. The screen must act on such
     * calls for the preview checks to pass.
     */
    static void seek(LocalSetting settings, int id, int progress) {
        ((SeekBar) settings.findViewById(id)).setProgress(progress);
    }

    /**
     * Returns one column of the single settings row as text. The column name is joined into the
     * SQL, so only fixed names belong here.
     */
    String setting(String column) {
        return query("select " + column + " from Z_SETTING where Z_PK=1");
    }

    /** J28: each change shows at once in the preview; Save writes them and lets the wake lock go. */
    @Test
    public void changesShowInPreviewAndSaveWritesThem() {
        LocalSetting settings = openSettings();
        TextView preview = (TextView) settings.findViewById(R.id.textView1);
        assertEquals("1 起初，晨光照在安靜的田野上。\n1 At first the morning light rose over the quiet field.", preview.getText().toString());
        seek(settings, R.id.seekBar_size, 30);
        // Progress maps straight to size: 30 gives a preview text size of 30.
        assertEquals(30f, preview.getTextSize(), 0.01f);
        seek(settings, R.id.seekBar_fontColor, 2);
        assertEquals(Globalvar.fontColor, preview.getCurrentTextColor());
        seek(settings, R.id.seekBar_bgColor, 7);
        assertEquals(Globalvar.bgColor, ((android.graphics.drawable.ColorDrawable) preview.getBackground()).getColor());
        Spinner language = (Spinner) settings.findViewById(R.id.toggle_eng);
        // Spinner position 2 is English only, so the Chinese line leaves the preview.
        language.getOnItemSelectedListener().onItemSelected(language, null, 2, 2);
        assertEquals("1 At first the morning light rose over the quiet field.", preview.getText().toString());
        ((ToggleButton) settings.findViewById(R.id.toggle_awake)).setChecked(false);
        // Turning keep-awake off does not release the lock until Save.
        assertTrue(Globalvar.screen.mWakeLock.isHeld());

        menu(settings, R.id.menuSave);
        assertEquals("30", setting("Z_FONT_SIZE"));
        assertEquals("2", setting("Z_FONT_COLOR"));
        assertEquals("7", setting("Z_BACK_COLOR"));
        assertEquals("2", setting("Z_HAS_ENG"));
        // The toggle is stored as 0, and Save then releases the wake lock.
        assertEquals("0", setting("always_on"));
        assertFalse(Globalvar.screen.mWakeLock.isHeld());
        assertTrue(settings.isFinishing());
    }

    /** Save keeps the font colour apart from the background: 0 moves up, 9 down, others up. */
    @Test
    public void saveKeepsFontAndBackgroundColoursApart() {
        // Each pair is a chosen colour and the font colour saved for it. For example, 0 becomes
        // font 1, 9 becomes font 8, and 4 becomes font 5. The background keeps the chosen value.
        int[][] cases = {{0, 1}, {9, 8}, {4, 5}};
        for (int[] c : cases) {
            LocalSetting settings = openSettings();
            seek(settings, R.id.seekBar_bgColor, c[0]);
            seek(settings, R.id.seekBar_fontColor, c[0]);
            menu(settings, R.id.menuSave);
            assertEquals(String.valueOf(c[0]), setting("Z_BACK_COLOR"));
            assertEquals(String.valueOf(c[1]), setting("Z_FONT_COLOR"));
        }
    }

    /** Cancel and Up leave without saving. */
    @Test
    public void cancelAndUpLeaveWithoutSaving() {
        // Both the Cancel item and the home (Up) item are tried, each on a freshly opened screen.
        for (int item : new int[]{R.id.menuCancel, android.R.id.home}) {
            LocalSetting settings = openSettings();
            assertTrue((settings.getActionBar().getDisplayOptions() & android.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
            seek(settings, R.id.seekBar_size, 40);
            menu(settings, item);
            assertTrue(settings.isFinishing());
            // 24 is the stored size at start, so the slider move to 40 was not written.
            assertEquals("24", setting("Z_FONT_SIZE"));
        }
    }
}
