/*
 * Turns bytes into the lowercase hex MD5 string used to sign requests.
 */
package com.garrorix.zkxlib.codec;

import java.security.MessageDigest;

/**
 * 摘要：请求签名用的MD5十六进制串
 */
public final class Digest {

	public static String digest(byte[] data) throws Exception {
		MessageDigest md = MessageDigest.getInstance("MD5");
		StringBuilder sb = new StringBuilder();
		for (byte b : md.digest(data)) {
			// Masking gives 0–255 and %02x pads it, so each byte becomes two characters, 32 in
			// all.
			sb.append(String.format("%02x", b & 0xFF));
		}
		return sb.toString();
	}
}
