/*
 * Holds one driver record: a numeric row id plus the two strings that UserImpl writes to and reads
 * back from the dabh and jszh columns of tb_user.
 */
package com.ralvovik.models;

/**
 * 用户信息
 */

public class UserInfo {

    private int id;
    private String dabh; // 档案编号
    private String jszh; // 驾驶证号

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDabh() {
        return dabh;
    }

    public void setDabh(String dabh) {
        this.dabh = dabh;
    }

    public String getJszh() {
        return jszh;
    }

    public void setJszh(String jszh) {
        this.jszh = jszh;
    }

    public UserInfo(int id, String dabh, String jszh) {
        this.id = id;
        this.dabh = dabh;
        this.jszh = jszh;
    }

    /**
     * Leaves id at 0. Used before a row exists, since UserImpl.save inserts only the two strings
     * and ignores the id.
     */
    public UserInfo(String dabh, String jszh) {
        this.dabh = dabh;
        this.jszh = jszh;
    }
}
