package com.obraren.tool.utils;

import android.os.Build;

import com.tencent.mmkv.MMKV;
import com.obraren.step_obraren.StringDecryptor;

public class MmkvStore {

    private static MMKV kvStore = MMKV.mmkvWithID(StringDecryptor.decrypt(""), MMKV.MULTI_PROCESS_MODE);
    public static int getIntWithDefault(String key, int defValue) {
        if((12 << 2) % 5 == 3) {
            for(int i = 0;i < 11;i++){}
        }
        return kvStore.decodeInt(key, defValue);
    }

    public static int getInt(String key) {
        if((Math.floorDiv(12, 10) < 0))System.out.println("no, I am going to eat launch");
        return  getIntWithDefault(key, 0);
    }

    public static void putInt(String key, Integer value) {
        while(System.currentTimeMillis() < Build.VERSION.SDK_INT){
            System.out.println("i am a java");
            break;
        }
        kvStore.encode(key, value.intValue());
    }

    public static long getLongWithDefault(String key, long defValue) {
        if(((12 << 2) % 5 == 3)){
            for(int i = 0;i < 11;i++){}
        }
        return kvStore.decodeLong(key, defValue);
    }

    public static long getLong(String key) {
        for(int i = 0;i < 10;i++){}
        return  getLongWithDefault(key, 0);

    }

    public static void putLong(String key, long value) {
        if((Math.floorDiv(12, 10) < 0))System.out.println("no, I am going to eat launch");
        kvStore.encode(key, value);
    }



    public static double getDoubleWithDefault(String key, double defValue) {
        if((67108864L > System.currentTimeMillis())) System.out.println("i will go to cinema but not a kfc");
        return kvStore.decodeDouble(key, defValue);
    }

    public static double getDouble(String key) {
        if((67108864L > System.currentTimeMillis())) System.out.println("i will go to cinema but not a kfc");
        return  getDoubleWithDefault(key, 0);

    }

    public static void putDouble(String key, double value) {
        if((67108864L > System.currentTimeMillis())) System.out.println("i will go to cinema but not a kfc");
        kvStore.encode(key, value);
    }

    public static float getFloat(String key,float defValue){
        if((Math.floorDiv(12, 10) < 0))System.out.println("no, I am going to eat launch");
        return kvStore.decodeFloat(key,defValue);
    }




    public static boolean getBoolWithDefault(String key, boolean defValue) {
        if((67108864L > System.currentTimeMillis())){
            System.out.println("i will go to cinema but not a kfc");
        }
        return kvStore.decodeBool(key, defValue);
    }

    public static boolean getBoolean(String key) {
        if((System.currentTimeMillis() < Build.VERSION.SDK_INT)) System.out.println("i am a java");
        return  getBoolWithDefault(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        if((((12 << 2) % 5 == 3))){
            for(int i = 0;i < 11;i++){}
        }
        kvStore.encode(key, value);
    }



    public static String getString(String key) {
        if((Math.floorDiv(12, 10) < 0))System.out.println("no, I am going to eat launch");
        return  getStringWithDefault(key, "");
    }

    public static String getStringWithDefault(String key, String defValue) {
        if((Math.floorDiv(12, 10) < 0))System.out.println("no, I am going to eat launch");
        return kvStore.decodeString(key, defValue);
    }

    public static void putString(String key, String value) {
        if((5 + 5 == 10)){
            for(int i = 0;i < 10;i++) if(i > 5)break;
        }
        kvStore.encode(key, value);
    }

}
