/*
 * Reverses AesCBCEncrypt by reusing its keyBytes, so both sides derive the same key and IV from
 * one string.
 */
package com.iflytek.BZMP.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES解密，与 AesCBCEncrypt 相同的方案：AES/CBC/PKCS5Padding，密钥为key的UTF-8字节补0/截取到16字节，
 * IV = 密钥字节，输入为Base64文本，明文按UTF-8。
 */
public class AesCBCDecrypt {

	/**
	 * @return 明文，失败时为null
	 */
	public static String decrypt(String content, String key) {
		try {
			byte[] k = AesCBCEncrypt.keyBytes(key);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
			// A wrong key or altered text usually fails the PKCS5 unpadding, which lands in the
			// catch and returns null.
			return new String(cipher.doFinal(Base64.decode(content, Base64.DEFAULT)), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
