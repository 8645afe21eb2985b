/*
 * SQLite open helper at schema version 1 that creates its table with one statement in onCreate and
 * leaves onUpgrade empty. The column constants are null here, and the name passed to the
 * superclass comes from a decoded string rather than DATABASE_NAME.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = null;
    private static final int DATABASE_VERSION = 1;

    public static final String COLUMN_A = null;
    public static final String COLUMN_B = null;
    public static final String COLUMN_C = null;
    public static final String COLUMN_D = null;
    public static final String COLUMN_E = null;
    public static final String COLUMN_F = null;
    public static final String COLUMN_G = null;
    public static final String COLUMN_H = null;

    public DatabaseHelper(Context context) {
        super(context, StringDecoder.decode(new byte[]{}, 164), null, DATABASE_VERSION);
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL(StringDecoder2.decode(new byte[]{}, 177));
        Log.d(StringDecoder.decode(new byte[]{}, 255), StringDecoder.decode(new byte[]{}, 255));
    }

    /**
     * Nothing runs on upgrade, so raising DATABASE_VERSION alone keeps the old schema.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
