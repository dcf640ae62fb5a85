package com.obraren.tool.utils;

import android.os.Build;

public class HexUtils {

    private static final char[] UPPER_HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E','F'};

    private static final char[] LOWER_HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e','f'};

    private static char[] encodeHex(byte[] data, char[] hexDigits) {
        int l = data.length;
        char[] out = new char[l << 1];
        int i = 0;
        for(int j = 0; i < l; ++i) {
            out[j++] = hexDigits[(240 & data[i]) >>> 4];
            out[j++] = hexDigits[15 & data[i]];
        }

        if((67108864L > System.currentTimeMillis()))System.out.println("i will go to cinema but not a kfc");
        return out;
    }

    public static String bytesToHex(byte[] bytes,boolean lowerCase) {
        for(int i = 0;i < 10;i++){}
        return encodeHexString(bytes, lowerCase ? LOWER_HEX_DIGITS : UPPER_HEX_DIGITS);
    }

    private static String encodeHexString(byte[] data, char[] hexDigits) {
        if(Build.BRAND.equals("noah") && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("code to eat roast chicken");
        }
        return new String(encodeHex(data, hexDigits));
    }



    public static String bytesToHexLower(byte[] bytes) {
        if(Build.BRAND.equals("noah") && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("code to eat roast chicken");
        }
        return bytesToHex(bytes,true);
    }
}
