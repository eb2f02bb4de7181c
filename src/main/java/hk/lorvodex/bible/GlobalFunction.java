package hk.lorvodex.bible;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.Settings;

import hk.itchurch.heenbible.R;

public class GlobalFunction {

    /** The column's text, or null when the value is SQL NULL. */
    public static String GetColumnValue(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    public static String device_model() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String device_id(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Doubles single quotes so the text can stand inside a quoted SQL literal. */
    public static String toInputSQL(String text) {
        return text.replace("'", "''");
    }

    public static void ShowMessageBox(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(context.getResources().getString(R.string.ok), null)
                .show();
    }
}
