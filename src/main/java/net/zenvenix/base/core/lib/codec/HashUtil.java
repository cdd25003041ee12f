/*
 * Hashes text with MD5 over its UTF-8 bytes and returns the digest as 32 lowercase hex characters.
 * LoginJobTest uses it to derive expected openIds.
 */
package net.zenvenix.base.core.lib.codec;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class HashUtil {

	/**
	 * MD5 of the UTF-8 bytes as lowercase hex; null for a null text.
	 */
	public static String hash(String text) {
		if (text == null)
			return null;
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest)
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
