/*
 * Holds one vehicle record as stored in tb_car and shown by CarAdapter; its fields are set only
 * through the constructors and read through getters.
 */
package com.ralvovik.models;

/**
 * 车辆信息
 */

public class CarInfo {

    private int id;
    private String hphm; // 号牌号码
    private String clsbdh; // 车辆识别代号
    private String hpzl; // 号牌种类

    public int getId() {
        return id;
    }

    public String getHphm() {
        return hphm;
    }

    public String getClsbdh() {
        return clsbdh;
    }

    public String getHpzl() {
        return hpzl;
    }

    public CarInfo(int id, String hphm, String clsbdh, String hpzl) {
        this.id = id;
        this.hphm = hphm;
        this.clsbdh = clsbdh;
        this.hpzl = hpzl;
    }

    /**
     * Leaves id at 0, for a vehicle that has no row id yet.
     */
    public CarInfo(String hphm, String clsbdh, String hpzl) {
        this.hphm = hphm;
        this.clsbdh = clsbdh;
        this.hpzl = hpzl;
    }
}
