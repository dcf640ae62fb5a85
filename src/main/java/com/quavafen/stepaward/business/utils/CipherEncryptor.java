/*
 * Encrypts text with a javax.crypto Cipher and returns the ciphertext as single-line Base64.
 * encrypt uses the class's static key and IV, which are read once when the class loads, while
 * encryptWithKey takes them as arguments. The transformation and key algorithm names are fetched
 * from StringDecryptor on every call.
 */
package com.quavafen.stepaward.business.utils;

import android.os.Build;
import android.util.Base64;

import com.obraren.step_obraren.StringDecryptor;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherEncryptor {
    private static String key = StringDecryptor.decrypt("");
    private static String iv = StringDecryptor.decrypt("");

    private static CipherEncryptor sInstance = null;

    private CipherEncryptor() {

    }

    /**
     * Creates the instance on the first call and returns that same instance on later calls.
     */
    public static CipherEncryptor getInstance() {
        if (sInstance == null) {
            sInstance = new CipherEncryptor();
        }
        CipherEncryptor instance = sInstance;
        if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("i am a java");
        }
        return instance;
    }

    /**
     * 使用默认密钥和向量加密
     **/
    public String encrypt(String plaintext, String encodingFormat) throws Exception {
        String encryptData = encryptWithKey(plaintext, encodingFormat, key, iv);
        if (Build.BRAND.equals("noah") && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("code to eat roast chicken");
        }
        return encryptData;
    }

    /**
     * 使用指定密钥和向量加密，返回编码后的密文
     **/
    public String encryptWithKey(String plaintext, String encodingFormat, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance(StringDecryptor.decrypt(""));
        // Key and IV bytes come from String.getBytes with the platform default charset, so their
        // lengths must suit the cipher algorithm, or init throws.
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), StringDecryptor.decrypt(""));
        IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        byte[] encrypted = cipher.doFinal(plaintext.getBytes(encodingFormat));
        // NO_WRAP keeps the Base64 output on one line without newline characters.
        String encryptData = Base64.encodeToString(encrypted, Base64.NO_WRAP);
        if (67108864L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
        return encryptData;
    }
}
