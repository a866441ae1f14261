/*
 * Stores downloaded sticker images in a version-1 SQLite database with two tables. One holds
 * images keyed by unique name, each with its bytes and category; the other lists category names.
 * insertImage and insertString write, and the readers look an image up by name or list names in
 * insertion order. Every query cursor is closed before its method returns.
 */
package com.dalladex.boysphotoeditor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

// The downloaded sticker packs: each image's bytes under its name and category, and the categories in the order stored.
public class DBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "stickers.db";
    private static final String IMAGES = "images";
    private static final String CATEGORIES = "categories";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // name is the primary key, so a second image with the same name makes insertImage throw
        // rather than overwrite.
        db.execSQL("CREATE TABLE " + IMAGES + " (name TEXT PRIMARY KEY, image BLOB, category TEXT)");
        // UNIQUE lets insertString silently skip a category that is already present.
        db.execSQL("CREATE TABLE " + CATEGORIES + " (name TEXT UNIQUE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Opening the writable database creates both tables through onCreate on first use.
     */
    public void open() {
        getWritableDatabase();
    }

    //answers the name when an image of that name is stored, else an empty string
    public String Exist(String name) {
        try (Cursor c = getReadableDatabase().query(IMAGES, new String[]{"name"}, "name = ?", new String[]{name}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : "";
        }
    }

    public void insertImage(byte[] image, String name, String category) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("image", image);
        values.put("category", category);
        getWritableDatabase().insertOrThrow(IMAGES, null, values);
    }

    public void insertString(String category) {
        ContentValues values = new ContentValues();
        values.put("name", category);
        getWritableDatabase().insertWithOnConflict(CATEGORIES, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public ArrayList<String> getcatnames(String category) {
        // Ordering by rowid returns names in the order they were inserted; an unknown category
        // gives an empty list.
        return strings(getReadableDatabase().query(IMAGES, new String[]{"name"}, "category = ?", new String[]{category}, null, null, "rowid"));
    }

    public byte[] retreiveImageFromDB1(String name) {
        try (Cursor c = getReadableDatabase().query(IMAGES, new String[]{"image"}, "name = ?", new String[]{name}, null, null, null)) {
            // Null when no image has that name.
            return c.moveToFirst() ? c.getBlob(0) : null;
        }
    }

    public ArrayList<String> retriveCategoryNmae() {
        return strings(getReadableDatabase().query(CATEGORIES, new String[]{"name"}, null, null, null, null, "rowid"));
    }

    /**
     * Copies the cursor's first column into a list and closes the cursor even if a read fails.
     */
    private ArrayList<String> strings(Cursor c) {
        ArrayList<String> list = new ArrayList<String>();
        try {
            while (c.moveToNext()) {
                list.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        return list;
    }
}
