/*
 * Keeps saved shop logins in a SQLite table, created at version 1 on first open. The methods take
 * an open database from the caller rather than opening their own, so choosing readable or writable
 * access, and closing, stay with the caller. getShops returns rows in id order.
 */
package com.telnotix.consts;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telnotix.hamster.model.ShopInfo;

import java.util.ArrayList;

/**
 * The shops saved on this device, one row for each server address.
 */
public class ShopDbHelper extends SQLiteOpenHelper {

    private static final String TABLE = "shop";

    public ShopDbHelper(Context context) {
        super(context, "shop.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // UNIQUE on api makes a second shop with the same address fail to insert; containsApi
        // tells beforehand whether an address is already saved.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "user_name TEXT, password TEXT, api TEXT UNIQUE, state INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean containsApi(SQLiteDatabase db, String api) {
        Cursor cursor = db.rawQuery("SELECT id FROM " + TABLE + " WHERE api = ?", new String[]{api});
        try {
            // This is true when at least one row matches, and the cursor is closed in finally
            // whatever the outcome.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public void addShop(SQLiteDatabase db, ShopInfo shop) {
        ContentValues values = new ContentValues();
        values.put("user_name", shop.userName);
        values.put("password", shop.password);
        values.put("api", shop.api);
        values.put("state", shop.state);
        db.insert(TABLE, null, values);
    }

    /** Keeps a saved shop's user name or password in step with a change made on its server. */
    public void updateShop(SQLiteDatabase db, String api, String column, String value) {
        // column is placed into the SQL text as it stands, and only value and api are bound, so
        // column must be one of the table's own names, such as user_name or password.
        db.execSQL("UPDATE " + TABLE + " SET " + column + " = ? WHERE api = ?", new Object[]{value, api});
    }

    public ArrayList<ShopInfo> getShops(SQLiteDatabase db) {
        ArrayList<ShopInfo> shops = new ArrayList<ShopInfo>();
        // The column order here fixes the cursor indexes below: 0 is user_name, 1 password, 2 api,
        // 3 id and 4 state.
        Cursor cursor = db.query(TABLE, new String[]{"user_name", "password", "api", "id", "state"},
                null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                shops.add(new ShopInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getInt(3), cursor.getInt(4)));
            }
        } finally {
            cursor.close();
        }
        // An empty table gives an empty list, never null.
        return shops;
    }
}
