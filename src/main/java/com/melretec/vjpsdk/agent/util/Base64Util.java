package com.melretec.vjpsdk.agent.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class Base64Util {

	private static final Base64Encoder encoder = new Base64Encoder();

	/**
	 * Encode the byte data to base64.
	 * 
	 * @param data
	 *            <code>byte[]</code> data to encode
	 * @return <code>byte[]</code> encoded base64 bytes
	 */
	public static byte[] encode(byte[] data) {

		// Exact encoded size including padding, e.g. 5 bytes give (5+2)/3*4 = 8.
		int len = (data.length + 2) / 3 * 4;
		ByteArrayOutputStream out = new ByteArrayOutputStream(len);

		try {
			encoder.encodeTo(data, data.length, out);
		} catch (IOException e) {
			throw new RuntimeException("exception encoding base64 string: " + e);
		}
		return out.toByteArray();
	}

}
