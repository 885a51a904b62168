/*
 * encrypt and the package-private keyBytes are shared with AesCBCDecrypt, so any change to key
 * derivation must stay identical on both sides.
 */
package com.iflytek.BZMP.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密。算法 AES/CBC/PKCS5Padding；密钥 = key的UTF-8字节，不足16字节补0、超过截取前16字节
 * （调用方的key均为16字符：如 "AES_KEY_16_CHARS"、DateUtils.getSimpleDate()+"YITO"）；
 * IV = 密钥字节；明文按UTF-8；结果为Base64文本（无换行）。解密见 AesCBCDecrypt。
 */
public class AesCBCEncrypt {

	/**
	 * @return Base64密文，失败时为null
	 */
	public static String encrypt(String content, String key) {
		try {
			byte[] k = keyBytes(key);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
			return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	static byte[] keyBytes(String key) throws java.io.UnsupportedEncodingException {
		// Bytes that are never written stay 0: a 4-byte key such as "abcd" gives those 4 bytes
		// followed by 12 zeros, and UTF-8 counts a Chinese character as 3 bytes.
		byte[] k = new byte[16];
		byte[] b = key.getBytes("UTF-8");
		System.arraycopy(b, 0, k, 0, Math.min(b.length, 16));
		return k;
	}
}
