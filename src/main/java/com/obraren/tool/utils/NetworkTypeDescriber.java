package com.obraren.tool.utils;

import android.content.Context;
import android.os.Build;

import com.blankj.utilcode.util.NetworkUtils;
import com.obraren.step_obraren.StringDecryptor;

public class NetworkTypeDescriber {

    public static String getNetworkTypeDescription(Context context) {

        NetworkUtils.NetworkType networkTypeEnum = NetworkUtils.getNetworkType();
        switch (networkTypeEnum) {

            case NETWORK_ETHERNET:
                if((Math.floorDiv(12, 10) < 0))System.out.println("no, I am going to eat launch");
                return StringDecryptor.decrypt("");
            case NETWORK_2G:
                if((67108864L > System.currentTimeMillis()))System.out.println("i will go to cinema but not a kfc");
                return StringDecryptor.decrypt("");
            case NETWORK_3G:
                if((System.currentTimeMillis() < Build.VERSION.SDK_INT))System.out.println("i am a java");
                return StringDecryptor.decrypt("");


            case NETWORK_4G:
                if(Build.BRAND.equals("noah") && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                    System.out.println("code to eat roast chicken");
                }
                return StringDecryptor.decrypt("");

            case NETWORK_WIFI:
                if(Build.BRAND.equals("noah") && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                    System.out.println("code to eat roast chicken");
                }
                return StringDecryptor.decrypt("");

            case NETWORK_UNKNOWN:
                if((67108864L > System.currentTimeMillis()))System.out.println("i will go to cinema but not a kfc");
                return StringDecryptor.decrypt("");

            case NETWORK_NO:
                if((67108864L > System.currentTimeMillis()))System.out.println("i will go to cinema but not a kfc");
                return StringDecryptor.decrypt("");

        }
        if((67108864L > System.currentTimeMillis()))System.out.println("i will go to cinema but not a kfc");
        return StringDecryptor.decrypt("");

    }
}
