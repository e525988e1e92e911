/*
 * Turns a password string into an AES key and uses it to encrypt or decrypt bytes or UTF-8 text,
 * writing ciphertext as Base64 or lowercase hex. It also provides hex conversion helpers and
 * SHA-1, SHA-256 and MD5 digests. Every password-based method passes the UTF-8 password bytes
 * through deriveKey, whose result depends on the shared mutable keyMode, so both sides must use
 * the same mode for decryption to succeed. The text methods convert and then delegate to the byte
 * methods, which call encryptWithKey or decryptWithKey. The CBC pair builds its cipher directly,
 * with the IV taken from ivKey.
 */
package com.brarirex.remote.crypto;

import java.security.InvalidParameterException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密工具类 crypto utils
 */
public class CryptoUtils {

	/** 字符集 */
	private static final String CHARSET_NAME = "UTF-8";

	/** 基础加密算法 */
	private static final String ALGORITHM = "AES";

	/** ECB加密解密算法 */
	private static final String ECB_TRANSFORMATION = "AES/ECB/PKCS5Padding";

	/** CBC加密解密算法 */
	private static final String CBC_TRANSFORMATION = "AES/CBC/PKCS5Padding";

	/** ECB加密解密算法 */
	private static final String ECB_TRANSFORMATION_ALT = "AES/ECB/PKCS5Padding";

	/**
	 * 16进制校验字符
	 */
	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * 密匙生成方式
	 */
	
	public static final class KeyMode {
		/**不生成密匙*/
		public static final int NONE = 0;
		/**PadKey方式*/
		public static final int PAD_KEY = 1;
		/**使用(SHA1PRNG)种子生成密匙*/
		public static final int SEED_SHA1PRNG = 2;
		/**使用提供器算法来生成密匙*/
		public static final int SEED_PROVIDER = 3;
	}
	/**
	 * key生成模式
	 */
	public static int keyMode = KeyMode.PAD_KEY;

	/**
	 * 获取派生密匙
	 */
	private static byte[] deriveKeyBytes(byte[] keyBytes) throws Exception {
		// Returns the raw bytes of the derived key, which is always 16 bytes in PAD_KEY mode.
		return deriveKey(keyBytes).getEncoded();
	}

	/**
	 * 获取派生密匙
	 */
	private static SecretKey deriveKey(byte[] keyBytes) throws Exception {

		SecretKey key = null;

		// keyMode is read on every call, so changing it affects all later derivations on every
		// thread.
		switch (keyMode) {
		case KeyMode.PAD_KEY:
			// PadKey方式
			byte[] raw = new byte[16];
			// Pads or truncates the key to exactly 16 bytes. Password bytes fill the front, and
			// each remaining slot i gets the value i. For example, "abc" gives
			// 'a','b','c',3,4,…,15. Passwords that differ only after byte 16 produce the same key.
			for (int i = 0; i < raw.length; i++) {
				if (i < keyBytes.length) {
					raw[i] = keyBytes[i];
				} else {
					raw[i] = (byte) (i);
				}
			}
			key = new SecretKeySpec(raw, ALGORITHM);
			break;

		case KeyMode.SEED_SHA1PRNG:
		case KeyMode.SEED_PROVIDER:
			// 使用(SHA1PRNG)种子生成密匙
			SecureRandom secure_rand;
			// Both seed modes use the password bytes to seed a SHA1PRNG generator and then draw a
			// 128-bit AES key from it. SEED_PROVIDER asks for the provider named "Crypto", and
			// getInstance throws NoSuchProviderException if that provider is absent.
			if (keyMode == KeyMode.SEED_SHA1PRNG) {
				secure_rand = SecureRandom.getInstance("SHA1PRNG");
			} else {
				secure_rand = SecureRandom.getInstance("SHA1PRNG", "Crypto");
			}

			secure_rand.setSeed(keyBytes);

			KeyGenerator generator = KeyGenerator.getInstance(ALGORITHM);
			generator.init(128, secure_rand);
			key = generator.generateKey();

			break;

		default:
			// NONE and any unknown mode use the password bytes directly as the key. The UTF-8
			// password must therefore be 16, 24 or 32 bytes long, or cipher init rejects it, and
			// an empty password already fails in SecretKeySpec.
			key = new SecretKeySpec(keyBytes, ALGORITHM);
			break;
		}

		return key;
	}

	/**
	 * 加密(AES ECB PKCS5PADDING)密文(BASE64)
	 * @param password 密码串
	 * @param clearText 明文
	 */
	public static String encrypt(String password, String clearText) throws Exception {
		return encrypt(password, clearText, true);
	}
	
	/**
	 * 加密(AES ECB PKCS5PADDING)密文(BASE64或HEX)
	 * @param password 密码串
	 * @param clearText 明文
	 * @param outputAsBase64 若为true则表示将密文以base64格式输出，否则将密文以Hex格式输出
	 */
	public static String encrypt(String password, String clearText,
			boolean outputAsBase64) throws Exception {
		// The clear text is encoded as UTF-8 before encryption, and a null clearText throws
		// NullPointerException.
		byte[] encrypted = encrypt(password, clearText.getBytes(CHARSET_NAME));

		// PKCS5 padding rounds the ciphertext up to the next multiple of 16 bytes. For example, 5
		// clear bytes become 16 cipher bytes, which is 24 Base64 characters or 32 hex characters.
		if (outputAsBase64) {
			return Base64Utils.encode2(encrypted);
		} else {
			return bytesToHex(encrypted);
		}
	}

	/**
	 * 解密(AES ECB PKCS5PADDING)密文(BASE64)
	 * @param password 密码串
	 * @param encrypted 密文
	 */
	public static String decrypt(String password, String encrypted)
			throws Exception {
		return decrypt(password, encrypted, true);
	}
	
	/**
	 * 解密(AES ECB PKCS5PADDING)密文(BASE64或HEX)
	 * @param password 密码串
	 * @param encrypted 密文
	 * @param inputAsBase64 若为true则表示密文以base64格式输入，否则密文以Hex格式输入
	 */
	public static String decrypt(String password, String encrypted,
			boolean inputAsBase64) throws Exception {

		byte[] encryptedBytes = null;
		// The format flag must match the one chosen when encrypting. Odd-length hex or invalid
		// Base64 throws before any decryption happens.
		if (inputAsBase64) {
			encryptedBytes = Base64Utils.decodeText(encrypted);
		} else {
			encryptedBytes = hexToBytes(encrypted);
		}

		byte[] clearBytes = decrypt(password, encryptedBytes);

		return new String(clearBytes, CHARSET_NAME);
	}
	
	/**
	 * 加密(AES ECB PKCS5PADDING)字节数组
	 * @param password 密码串
	 * @param clear 明文
	 */
	public static byte[] encrypt(String password, byte[] clear)
			throws Exception {
		// A new key is derived on every call, so the derivation cost, including a SHA1PRNG run in
		// the seed modes, is paid for each message.
		return encryptWithKey(deriveKey(password.getBytes(CHARSET_NAME)), clear);
	}

	/**
	 * 解密(AES ECB PKCS5PADDING)字节数组
	 * @param password 密码串
	 * @param encrypted 密文
	 */
	public static byte[] decrypt(String password, byte[] encrypted)
			throws Exception {
		return decryptWithKey(deriveKey(password.getBytes(CHARSET_NAME)),
				encrypted);
	}

	/**
	 * 加密(AES ECB PKCS5PADDING)
	 */
	public static byte[] encryptWithKey(Key key, byte[] clear)
			throws Exception {
		// 使用Java JCA/JCE API实现加密
		Cipher cipher = Cipher.getInstance(ECB_TRANSFORMATION);
		// No IV is passed, because ECB encrypts each 16-byte block on its own. Padding always adds
		// 1 to 16 bytes, so 16 clear bytes give 32 cipher bytes.
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return cipher.doFinal(clear);
	}

	/**
	 * 解密(AES ECB PKCS5PADDING)
	 */
	public static byte[] decryptWithKey(Key key, byte[] encrypted)
			throws Exception {
		// 初始化JCA/JCE API加密块
		Cipher cipher = Cipher.getInstance(ECB_TRANSFORMATION);
		// A wrong key or altered data usually shows up as a BadPaddingException from doFinal.
		// Input whose length is not a multiple of 16 gives an IllegalBlockSizeException.
		cipher.init(Cipher.DECRYPT_MODE, key);

		// 解密
		return cipher.doFinal(encrypted);
	}

	/**
	 * hex string to bytes 16进制转字节数组
	 */
	public static byte[] hexToBytes(String hex) {
		// Each byte needs two characters, so odd lengths are rejected. An empty string yields an
		// empty array.
		if (hex.length() % 2 != 0) {
			throw new InvalidParameterException(
					"hex string length must be multiplier of 2");
		}

		byte[] result = new byte[hex.length() / 2];

		// Lower-casing first lets 'A' to 'F' match the lowercase lookup. For example, "1F" becomes
		// (1<<4)|15 = 0x1F.
		char[] hexChar = hex.toLowerCase().toCharArray();
		for (int i = 0; i < result.length; i++) {
			int highValue = hexCharToNibble(hexChar[i * 2]) << 4;
			int lowValue = hexCharToNibble(hexChar[i * 2 + 1]);

			// The high part is at most 0xF0, so the OR fits in one byte, and values above 127
			// become negative bytes, as "ff" gives -1.
			result[i] = (byte) (highValue | lowValue);
		}

		return result;
	}

	/**
	 * hex char to nibble 16进制char转nibble(16进制中表示大小为一个字节的一半的单位)
	 */
	public static byte hexCharToNibble(char hexChar) {
		// A character's position in the digit string is its nibble value, so 'c' gives 12.
		// Uppercase characters are not found here.
		int value = "0123456789abcdef".indexOf(hexChar);

		if (value < 0) {
			throw new InvalidParameterException("toByte failed, invalid char: "
					+ hexChar);
		}

		return (byte) value;
	}

	/**
	 * bytes to hex 字节数组转16进制串
	 */
	public static String bytesToHex(byte[] bytes) {
		final int size = bytes.length;

		StringBuilder hexText = new StringBuilder(size * 2);

		for (int i = 0; i < size; i++) {
			// Masking after the shift removes sign extension. For example, byte -1 shifts to -1
			// and masks to 15, giving "ff".
			hexText.append(HEX_DIGITS[(bytes[i] >> 4) & 0x0F]);
			hexText.append(HEX_DIGITS[bytes[i] & 0x0F]);
		}

		return hexText.toString();
	}

	/**
	 * sha1 字符串sha1
	 */
	public static String sha1(final String text) {
		try {
			// Any exception, including a null text or an unknown algorithm name, is printed and
			// the method returns null, so callers must check for null. On success it returns 40
			// lowercase hex characters.
			MessageDigest sha1 = MessageDigest.getInstance("SHA1");
			return bytesToHex(sha1.digest(text.getBytes(CHARSET_NAME)));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return null;
	}

	/**
	 * sha256 字符串sha256
	 */
	public static String sha256(final String text) {
		try {
			// Returns 64 lowercase hex characters, or null on failure in the same way as sha1.
			MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
			return bytesToHex(sha256.digest(text.getBytes(CHARSET_NAME)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * md5 字符串md5
	 */
	public static String md5(final String text) {
		try {
			// Returns 32 lowercase hex characters, or null on failure.
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			return bytesToHex(md5.digest(text.getBytes(CHARSET_NAME)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Both CBC methods share this IV. Its bytes in the platform charset must be exactly 16, or
	 * cipher init fails.
	 */
	private static String ivKey = "UkR45PFz0UfpbDB8";// iv key
	
	/**
	 * Uses the same key derivation as the ECB methods, but returns the raw ciphertext bytes rather
	 * than Base64 or hex.
	 */
	public static byte[] encryptCbc(String password, String clear) throws Exception {
		SecretKey key = deriveKey(password.getBytes(CHARSET_NAME));
		Cipher cipher = Cipher.getInstance(CBC_TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(ivKey.getBytes()));
		return cipher.doFinal(clear.getBytes(CHARSET_NAME));
	}

	/**
	 * Reverses encryptCbc using the same password and IV, then decodes the clear bytes as UTF-8.
	 */
	public static String decryptCbc(String password, byte[] encrypted) throws Exception {
		SecretKey key = deriveKey(password.getBytes(CHARSET_NAME));
		Cipher cipher = Cipher.getInstance(CBC_TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(ivKey.getBytes()));
		byte[] original = cipher.doFinal(encrypted);
		return new String(original, CHARSET_NAME);
	}
}
