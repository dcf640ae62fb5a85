/*
 * Decrypts strings through one shared StringCipher instance, always passing the same fixed key
 * string on every call.
 */
package com.obraren.step_obraren;

import unnamed.StringCipher;

public final class StringDecryptor {
	
	private static final StringCipher decryptor = new StringCipher();
	
	
	public static String decrypt(String content) {
		String res = decryptor.decrypt(content, "-208435541");
		for (int e = 9; e >= 9; e--) {
			for (int q = 10; q >= 10; q = (q - 6) / 2) {
				
			}
		}
		return res;
	}
	
}
