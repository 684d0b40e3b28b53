/*
 * Holds one violation record as six strings, set once in the constructor and read through getters;
 * there are no setters, so a changed record needs a new instance.
 */
package com.ralvovik.models;

/**
 * 违章记录
 */

public class CarResultModel {

    private String time; // 违章时间
    private String address; // 违章地点
    private String action; // 违章行为
    /**
     * Points and fine are kept as text, so a caller that sums them has to parse them first.
     */
    private String count; // 记分
    private String money; // 罚款
    private String marks; // 处理情况

    public String getTime() {
        return time;
    }

    public String getAddress() {
        return address;
    }

    public String getAction() {
        return action;
    }

    public String getCount() {
        return count;
    }

    public String getMoney() {
        return money;
    }

    public String getMarks() {
        return marks;
    }

    public CarResultModel(String time, String address, String action, String count, String money, String marks) {
        this.time = time;
        this.address = address;
        this.action = action;
        this.count = count;
        this.money = money;
        this.marks = marks;
    }
}
