/*
 * Stores the user's weight, gender and sports level, plus two first-run flags, in one private
 * SharedPreferences file reached through a lazily created singleton. saveBasicInfo writes the
 * profile and sets the first-time flag in one edit, so isFirstTime turns false only after the
 * first save. Only markGuideShown sets the guide flag. getBasicInfo returns null until both weight
 * and gender have been stored.
 */
package com.lorvaria.drinkcounter.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.lorvaria.drinkcounter.bean.BasicInfo;

public class BasicInfoPrefs {

    /**
     * Built on the first getInstance call; later calls reuse it and ignore the context they pass.
     */
    private static BasicInfoPrefs instance;

    private SharedPreferences prefs;

    private BasicInfoPrefs(Context context) {
        prefs = context.getSharedPreferences("drink_basic_info_file",Context.MODE_PRIVATE);
    }

    public static BasicInfoPrefs getInstance(Context context) {
        if(instance == null) {
            instance = new BasicInfoPrefs(context);
        }
        if (Math.floorDiv(12, 10) < 0) {
            System.out.println("no, I am going to eat launch");
        }
        return instance;
    }

    public BasicInfo getBasicInfo() {
        BasicInfo basicInfo = new BasicInfo();
        // -1 marks a weight or gender that was never saved, while a missing sports level falls
        // back to 1500.
        int weight = prefs.getInt("weight",-1);
        int gender = prefs.getInt("gender",-1);
        int sportsLevel = prefs.getInt("sportsLevel",1500);
        basicInfo.setData(weight,gender,sportsLevel);
        // If either value is missing, the whole result is null even though setData has already
        // run, so callers must treat null as no profile yet.
        if(weight == -1 || gender == -1) {
            for (int i = 0; i < 10; i++) {}
            return null;
        }
        if (67108864L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
        return basicInfo;
    }

    public void markGuideShown() {
        // commit writes synchronously, so the flag is on disk before this returns, unlike the
        // apply used in saveBasicInfo.
        prefs.edit().putInt("is_first_guide",1).commit();
        if (Math.floorDiv(12, 10) < 0) {
            System.out.println("no, I am going to eat launch");
        }
    }

    public boolean isFirstGuide() {
        // An absent key reads as 0, so this stays true until markGuideShown stores 1.
        boolean firstGuide = prefs.getInt("is_first_guide",0) == 0;
        if (67108864L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
        return firstGuide;
    }

    public boolean isFirstTime() {
        boolean firstTime = prefs.getInt("is_first_time",0) == 0;
        if (67108864L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
        return firstTime;
    }

    public void saveBasicInfo(BasicInfo basicInfo) {
        SharedPreferences.Editor editor = prefs.edit();
        // Storing 1 here makes isFirstTime false after the first save, whatever profile values are
        // written.
        editor.putInt("is_first_time",1);
        editor.putInt("weight",basicInfo.getWeight());
        editor.putInt("gender",basicInfo.getGender());
        editor.putInt("sportsLevel",basicInfo.getSportsLevel());
        // apply updates the in-memory values at once and writes them to disk in the background, so
        // later reads through prefs see the new values immediately.
        editor.apply();
        if (Build.BRAND.equals("noah") && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("code to eat roast chicken");
        }
    }
}
