/*
 * Builds bible.db once by running the bible.sql asset line by line inside one transaction, then
 * lets callers open that file read-write and close it. createDataBase must run before
 * openDataBase, because openDataBase does not create the file. The version 1 given to
 * SQLiteOpenHelper matches the setVersion(1) written at build time, so the empty onCreate and
 * onUpgrade are never needed to change the file.
 */
package hk.lorvodex.bible;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The app's database. On first start createDataBase makes it from the SQL shipped in assets,
 * one statement a line.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "bible.db";
    private static final String DB_ASSET = "bible.sql";
    private final Context mContext;
    private SQLiteDatabase mDataBase;

    public DataBaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
        mContext = context;
    }

    public void createDataBase() throws IOException {
        File path = mContext.getDatabasePath(DB_NAME);
        // Any existing file counts as built; its contents are not checked.
        if (path.exists()) {
            return;
        }
        path.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
        boolean made = false;
        // A single transaction means a failure part-way through commits none of the statements.
        db.beginTransaction();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(mContext.getAssets().open(DB_ASSET), "UTF-8"))) {
            for (String line; (line = in.readLine()) != null; ) {
                // Blank lines are skipped. Every other line must be exactly one complete SQL
                // statement, because execSQL runs one statement per call.
                if (!line.trim().isEmpty()) {
                    db.execSQL(line);
                }
            }
            db.setVersion(1);
            db.setTransactionSuccessful();
            made = true;
        } finally {
            db.endTransaction();
            db.close();
            // If any statement or read threw, made stays false and the half-built file is deleted
            // so the next start tries again. The exception still reaches the caller.
            if (!made) {
                SQLiteDatabase.deleteDatabase(path);
            }
        }
    }

    public void openDataBase() throws SQLException {
        // Opens by path without the create flag, so it throws an SQLiteException when
        // createDataBase has not built the file.
        mDataBase = SQLiteDatabase.openDatabase(mContext.getDatabasePath(DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public synchronized void close() {
        // Nulling the field makes a second close harmless; super.close then releases any database
        // the helper opened itself.
        if (mDataBase != null) {
            mDataBase.close();
            mDataBase = null;
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
