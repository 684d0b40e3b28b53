/*
 * Stores vehicle records in the SQLite table tb_car through a helper built from the given Context.
 * Each method opens its own database handle, runs one statement with bound arguments, and closes
 * the handle before returning, so no connection stays open between calls. Rows are matched by
 * plate number for delete and by the _id column for update, and select returns every row as
 * CarInfo objects carrying their _id.
 */
package com.ralvovik.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralvovik.models.CarInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Car 增删改查
 */
public class CarImpl {
    private MySQLiteOpenHelper mySQLiteOpenHelper;

    public CarImpl(Context context) {
        mySQLiteOpenHelper = new MySQLiteOpenHelper(context);
    }

    /**
     * 保存数据
     */
    public void save(CarInfo carInfo) {
        SQLiteDatabase db = mySQLiteOpenHelper.getWritableDatabase();
        // The model's getClsbdh value goes into the column named clsbdm, and select reads it back
        // from that same column.
        db.execSQL("INSERT INTO `tb_car`(`hphm`,`clsbdm`,`hpzl`) VALUES (?,?,?)",
                new Object[]{carInfo.getHphm(), carInfo.getClsbdh(), carInfo.getHpzl()});
        db.close();
    }

    /**
     * 删除信息
     */
    public void delete(String hphm) {
        SQLiteDatabase db = mySQLiteOpenHelper.getWritableDatabase();
        // Removes every row with this plate number, so a plate saved twice loses both rows at
        // once. No match leaves the table unchanged.
        db.execSQL("delete from tb_car where hphm= ?", new Object[]{hphm});
        db.close();
    }

    /**
     * 修改信息
     */
    public void update(CarInfo carInfo) {
        SQLiteDatabase db = mySQLiteOpenHelper.getWritableDatabase();
        // Matched on _id, so the CarInfo must carry the id that select read. The plate number
        // itself can be changed here because it is not the key.
        db.execSQL("UPDATE `tb_car` SET `hphm`=?,`clsbdm`=?,hpzl = ? WHERE _id = ?",
                new Object[]{carInfo.getHphm(), carInfo.getClsbdh(), carInfo.getHpzl(), carInfo.getId()});
        db.close();
    }

    /**
     * 读取原始信息
     */
    public List<CarInfo> select() {
        List<CarInfo> carInfoList = new ArrayList<CarInfo>();
        SQLiteDatabase db = mySQLiteOpenHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from tb_car", null);

        // Columns are looked up by name, so the column order of SELECT * does not matter. An empty
        // table gives an empty list.
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            String hphm = cursor.getString(cursor.getColumnIndex("hphm"));
            String clsbdm = cursor.getString(cursor.getColumnIndex("clsbdm"));
            String hpzl = cursor.getString(cursor.getColumnIndex("hpzl"));
            CarInfo carInfo = new CarInfo(id, hphm, clsbdm, hpzl);
            carInfoList.add(carInfo);
        }

        db.close();
        cursor.close();
        return carInfoList;
    }
}
