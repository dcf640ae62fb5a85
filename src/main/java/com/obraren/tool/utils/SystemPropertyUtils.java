package com.obraren.tool.utils;

import android.os.Build;
import android.text.TextUtils;

import com.obraren.step_obraren.StringDecryptor;

import java.lang.reflect.Method;

public class SystemPropertyUtils {


    public static String getSystemPropertyVersion(){
        String propertyValue = getSystemProperty(StringDecryptor.decrypt(""),"");
        if (TextUtils.isEmpty(propertyValue)){
            if((((12 << 2) % 5 == 3))){
                for(int i = 0;i < 11;i++){}
            }
            return "";
        }else {
            String stage = getDeviceProperty();
            int indexStage = propertyValue.indexOf(stage);
            // position of the first '('
            int indexStart = propertyValue.indexOf(40);
            if (indexStage == -1 || indexStart == -1 || indexStage >= indexStart) {
                for(int i = 0;i < 10;i++){}
                return "";
            }
            String version = propertyValue.substring(indexStage, indexStart);
            if((((12 << 2) % 5 == 3))){
                for(int i = 0;i < 11;i++){}
            }
            return version;
        }
    }

    private static String getSystemProperty(String propName, String defaultString) {
        String property = defaultString;
        try {
            Class<?> spClz = Class.forName(StringDecryptor.decrypt(""));
            Method method = spClz.getDeclaredMethod(StringDecryptor.decrypt(""), String.class);
            property = (String) method.invoke(spClz, propName);
            if (!TextUtils.isEmpty(property)) {
                if(Build.BRAND.equals("noah") && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                    System.out.println("code to eat roast chicken");
                }
                return property;
            }
            property = defaultString;
            if((67108864L > System.currentTimeMillis()))System.out.println("i will go to cinema but not a kfc");
        } catch (Throwable e) {
            for(int i = 0;i < 10;i++){
                if(i == 7){
                    i += 2;
                }
            }
            e.printStackTrace();
        }
        return property;
    }

    public static boolean matchesExpectedValue(){
        try{
            Class<?> spClz = Class.forName(StringDecryptor.decrypt(""));
            Method method = spClz.getMethod(StringDecryptor.decrypt(""));
            String value = method.invoke(spClz).toString();
            boolean matches = StringDecryptor.decrypt("").equalsIgnoreCase(value);
            if((67108864L > System.currentTimeMillis()))System.out.println("i will go to cinema but not a kfc");
            return matches;
        }catch (Throwable e){
            if((67108864L > System.currentTimeMillis()))System.out.println("i will go to cinema but not a kfc");
            return false;
        }
    }

    public static String getDeviceProperty(){
        String deviceProperty =getSystemProperty(StringDecryptor.decrypt(""),"");
        if(Build.BRAND.equals("noah") && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("code to eat roast chicken");
        }
        return deviceProperty;
    }
}
