/*
 * AES helpers in ECB mode with PKCS5 padding. Text is UTF-8 encoded, encrypted and returned as
 * Base64, and decryption reverses those steps. A key is either a string whose UTF-8 bytes are the
 * key, as from generateKey, or raw bytes, as from getRawKey. The key and cipher methods catch
 * every exception, print it and return null.
 */
package com.lib.net.net.encrypt;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.Provider;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils  {

	private static final String HEX = "0123456789ABCDEF";

	private static final String CIPHER_ALGORITHM = "AES/ECB/PKCS5Padding";
	private static final String KEY_ALGORITHM = "AES";
	private static final Charset CHARSET_UTF8 = StandardCharsets.UTF_8;


	/**
	 * Eight random bytes become 16 uppercase hex characters. The key string's UTF-8 form is
	 * therefore exactly 16 bytes, which is an AES-128 key for encrypt(String, String).
	 */
	public static String generateKey() {
		String strKey = "";
		try {
			String algorithm = "SHA1PRNG";
			SecureRandom random = SecureRandom.getInstance(algorithm);
			byte[] arrayOfByte = new byte[8];
			random.nextBytes(arrayOfByte);
			strKey = toHex(arrayOfByte);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return strKey;
	}

	public static String toHex(byte[] buf) {
		if (buf == null) {
			return "";
		}
		StringBuffer result = new StringBuffer(2 * buf.length);
		for (int i = 0; i < buf.length; i++) {
			appendHex(result, buf[i]);
		}
		return result.toString();
	}

	private static void appendHex(StringBuffer sb, byte b) {
		// Masking with 0x0f undoes sign extension. For byte 0xAF (-81), b >> 4 is -6, which masks
		// to 10 and gives 'A'. b & 0x0f is 15, which gives 'F'.
		sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
	}

	/**
	 * Derives a 128-bit key from a SHA1PRNG seeded with the string's UTF-8 bytes. It returns null
	 * if any step throws.
	 */
	public static byte[] getRawKey(String key) {
		byte[] raw = null;
		try {

			SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
			sr.setSeed(key.getBytes(CHARSET_UTF8));
			KeyGenerator generator = KeyGenerator.getInstance(KEY_ALGORITHM);
			generator.init(128, sr);
			SecretKey secretKey = generator.generateKey();
			raw = secretKey.getEncoded();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return raw;
	}

	public static String encrypt(String key, String content) {
		try {
			// The key's UTF-8 length must be 16, 24 or 32 bytes. Any other length makes the key
			// spec or init throw, and null is returned.
			SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(CHARSET_UTF8), KEY_ALGORITHM);
			Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, secretKey);
			byte[] encrypted = cipher.doFinal(content.getBytes(CHARSET_UTF8));
			return Base64Utils.getEncoder().encodeToString(encrypted);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String decrypt(String key, String content) {
		try {
			// Bad Base64, a wrong key or broken padding all end in the catch and return null.
			byte[] encrypted = Base64Utils.getDecoder().decode(content);
			SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(CHARSET_UTF8), KEY_ALGORITHM);
			Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			byte[] original = cipher.doFinal(encrypted);
			return new String(original, CHARSET_UTF8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String encrypt(byte[] raw, String content) {
		try {
			// raw is used exactly as given, so it must be 16, 24 or 32 bytes long, such as the 16
			// bytes from getRawKey.
			SecretKeySpec skeySpec = new SecretKeySpec(raw, KEY_ALGORITHM);
			Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			byte[] encrypted = cipher.doFinal(content.getBytes(CHARSET_UTF8));
			return Base64Utils.getEncoder().encodeToString(encrypted);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String decrypt(byte[] raw, String content) {
		try {
			byte[] encrypted = Base64Utils.getDecoder().decode(content);
			SecretKeySpec skeySpec = new SecretKeySpec(raw, KEY_ALGORITHM);
			Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			byte[] original = cipher.doFinal(encrypted);
			return new String(original, CHARSET_UTF8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}



	/**
	 * Provider named Crypto, version 1.0. It maps SecureRandom.SHA1PRNG to a Harmony class name
	 * and marks that algorithm as implemented in software.
	 */
	public static class CryptoProvider extends Provider
	{
		/**
		 * Creates a Provider containing the implementations found in the
		 * <code>crypto</code> library.
		 */
		public CryptoProvider()
		{
			super("Crypto", 1.0,
					"HARMONY (SHA1 digest; SecureRandom; " +
							"SHA1withDSA signature)");
			put("SecureRandom.SHA1PRNG",
					"org.apache.harmony.security.provider.crypto" +
							".SHA1PRNG_SecureRandomImpl");
			put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
		}
	}

}
