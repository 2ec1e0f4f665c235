/*
 * Wraps DatabaseHelper to prepare the database and read the poses table into Pose objects. Callers
 * run createDatabase, then open, then getPoses, and finally close. getPoses needs open to have set
 * the database field first.
 */
package com.evvavo.yogadailyfitness.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

public class DatabaseAdapter {
    private final Context context;
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;


    public DatabaseAdapter(Context context) {

        this.context = context;
        dbHelper = new DatabaseHelper(context);
    }

    public DatabaseAdapter createDatabase() {
        try {
            dbHelper.createDatabase();
        } catch (IOException e) {
            Log.e("DataAdapter", e.toString() + "  UnableToCreateDatabase");
            // The IOException is rethrown as an Error, which ordinary catch (Exception) blocks do
            // not catch.
            throw new Error("UnableToCreateDatabase");
        }
        return this;
    }

    public DatabaseAdapter open() {
        try {
            dbHelper.openDatabase();
            // openDatabase is followed at once by close, so the field below comes from a fresh
            // getReadableDatabase call.
            dbHelper.close();
            database = dbHelper.getReadableDatabase();
        } catch (SQLException sqle) {
            Log.e("DataAdapter", "open >>" + sqle.toString());
            throw sqle;
        }
        return this;
    }

    public void close() {
        dbHelper.close();
    }

    public ArrayList<PoseStore.Pose> getPoses() {
        ArrayList<PoseStore.Pose> result = new ArrayList<>();
        try {
            Cursor cursor = database.query("poses", new String[]{"id", "name", "description"}, "id", null, null, null, null);

            if (cursor.moveToFirst()) {
                do {
                    // Columns are read by their place in the projection: 0 is id, 1 is name, 2 is
                    // description.
                    result.add(new PoseStore.Pose(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (SQLException sqle) {
            Log.e("DataAdapter", "getPoses >>" + sqle.toString());
            throw sqle;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
