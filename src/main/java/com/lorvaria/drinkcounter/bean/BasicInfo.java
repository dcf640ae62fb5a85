/*
 * Holds a user's weight, gender and sports level as plain ints; a fresh instance reports 0 for
 * each until setData is called.
 */
package com.lorvaria.drinkcounter.bean;

/**
 * 用户的基本信息
 */
public class BasicInfo {

    /**
     * 体重
     */
    private int weight;
    /**
     * 性别
     */
    private int gender;
    /**
     * 运动量
     */
    private int sportsLevel;

    /**
     * All three values are replaced together, with no range or unit check, so any int is kept as
     * given.
     */
    public void setData(int weight, int gender, int sportsLevel) {
        this.weight = weight;
        this.gender = gender;
        this.sportsLevel = sportsLevel;
    }

    public int getWeight() {
        return weight;
    }

    public int getGender() {
        return gender;
    }

    public int getSportsLevel() {
        return sportsLevel;
    }
}
