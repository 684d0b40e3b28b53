/*
 * Opens yuanma.db at version 1; onCreate builds both tables only when the database file is first
 * created.
 */
package com.ralvovik.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库：车辆表 tb_car，驾驶人表 tb_user
 */

public class MySQLiteOpenHelper extends SQLiteOpenHelper {

    public MySQLiteOpenHelper(Context context) {
        super(context, "yuanma.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The VIN column is named clsbdm here, so SQL must use that name, not the model's clsbdh.
        db.execSQL("CREATE TABLE tb_car (_id INTEGER PRIMARY KEY AUTOINCREMENT, hphm TEXT, clsbdm TEXT, hpzl TEXT)");
        db.execSQL("CREATE TABLE tb_user (_id INTEGER PRIMARY KEY AUTOINCREMENT, dabh TEXT, jszh TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
