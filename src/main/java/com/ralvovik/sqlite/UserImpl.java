/*
 * Stores driver records in the SQLite table tb_user in the same way as the vehicle store. Each
 * call opens a handle from this instance's helper, runs one statement with bound parameters, and
 * closes the handle. Delete matches on dabh, update matches on _id, and select rebuilds UserInfo
 * objects with their ids.
 */
package com.ralvovik.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralvovik.models.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * User 增删改查
 */

public class UserImpl {
    private MySQLiteOpenHelper mySQLiteOpenHelper;

    public UserImpl(Context context) {
        mySQLiteOpenHelper = new MySQLiteOpenHelper(context);
    }

    /**
     * 保存数据
     */
    public void save(UserInfo userInfo) {
        // Takes the handle from getReadableDatabase. SQLiteOpenHelper normally returns a writable
        // database here, which this INSERT and the UPDATE below depend on.
        SQLiteDatabase db = mySQLiteOpenHelper.getReadableDatabase();
        db.execSQL("INSERT INTO `tb_user`(`dabh`,`jszh`) VALUES (?,?)",
                new Object[]{userInfo.getDabh(), userInfo.getJszh()});
        db.close();
    }

    /**
     * 删除信息
     */
    public void delete(String dabh) {
        SQLiteDatabase db = mySQLiteOpenHelper.getWritableDatabase();
        // Deletes every row sharing this dabh, not just the first one.
        db.execSQL("DELETE FROM `tb_user` WHERE dabh = ?;", new Object[]{dabh});
        db.close();
    }

    /**
     * 修改信息
     */
    public void update(UserInfo userInfo) {
        SQLiteDatabase db = mySQLiteOpenHelper.getReadableDatabase();
        // Matched on _id, so userInfo should come from select. A UserInfo built with the
        // two-argument constructor has id 0.
        db.execSQL("UPDATE `tb_user` SET `dabh`= ?,`jszh`= ? where`_id`=?",
                new Object[]{userInfo.getDabh(), userInfo.getJszh(),userInfo.getId()});
        db.close();
    }

    /**
     * 读取原始信息
     */
    public List<UserInfo> select() {
        List<UserInfo> userInfoList = new ArrayList<UserInfo>();
        SQLiteDatabase db = mySQLiteOpenHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from tb_user", null);

        // Builds one UserInfo per row, keeping _id so that later update calls can target that row.
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            String dabh = cursor.getString(cursor.getColumnIndex("dabh"));
            String jszh = cursor.getString(cursor.getColumnIndex("jszh"));
            UserInfo userInfo = new UserInfo(id,dabh,jszh);
            userInfoList.add(userInfo);
        }

        cursor.close();
        db.close();
        return userInfoList;
    }
}
