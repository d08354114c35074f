/*
 * Decrypts hex-encoded DES ciphertext: hex2byte turns the text into bytes, and Decrypt decodes the
 * resulting plaintext as UTF-8.
 */
package com.ck.md5;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES解密
 */
public class Des {
	/**
	 * 用密钥解密十六进制密文
	 */
	public static String Decrypt(String data, byte[] key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DES"));
		return new String(cipher.doFinal(hex2byte(data)), "UTF-8");
	}
	/**
	 * 十六进制字符串转字节数组
	 */
	public static byte[] hex2byte(String hex) {
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			// Each two-character pair becomes one byte, so "0aff" gives 10 and -1, and an odd
			// trailing character is dropped.
			b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}
}
