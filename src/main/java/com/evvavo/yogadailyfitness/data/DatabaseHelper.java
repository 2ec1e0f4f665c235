/*
 * Makes the bundled pose database available read-only. createDatabase must run before
 * openDatabase, because openDatabase opens the file at the database path directly rather than
 * through getReadableDatabase. close shuts that handle as well as any the base helper holds.
 */
package com.evvavo.yogadailyfitness.data;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The pose database ships in assets/ and is copied once into the app's database path, where this
 * helper opens it. Its version is the user_version the shipped file carries, so onCreate and
 * onUpgrade have nothing to do.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "yoga.db";
    private final Context context;
    private SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    /**
     * Copies the shipped database when the app has none yet; an existing copy is kept.
     */
    public void createDatabase() throws IOException {
        File target = context.getDatabasePath(DB_NAME);
        if (target.exists()) {
            return;
        }
        // Creates the databases folder, which a fresh install may not have yet.
        target.getParentFile().mkdirs();
        InputStream in = context.getAssets().open(DB_NAME);
        OutputStream out = new FileOutputStream(target);
        byte[] buffer = new byte[8192];
        int length;
        // read returns -1 at the end of the asset, which ends the loop; each pass copies up to
        // 8192 bytes.
        while ((length = in.read(buffer)) > 0) {
            out.write(buffer, 0, length);
        }
        out.close();
        in.close();
    }

    public void openDatabase() throws SQLException {
        // OPEN_READONLY, so the copy is never written through this handle.
        database = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
    }

    @Override
    public synchronized void close() {
        // database stays null until openDatabase has run.
        if (database != null) {
            database.close();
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
