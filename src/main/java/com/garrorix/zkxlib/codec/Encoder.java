/*
 * Base64-encodes bytes into one string without line breaks.
 */
package com.garrorix.zkxlib.codec;

import android.util.Base64;

/**
 * Base64编码
 */
public final class Encoder {

	public String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
