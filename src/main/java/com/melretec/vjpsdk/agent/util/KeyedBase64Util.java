/*
 * Obscures a string by adding key bytes cyclically to its UTF-8 bytes, wrapping at 256. It then
 * Base64-encodes the result and replaces '/', '+' and '=' with _a, _b and _c.
 */
package com.melretec.vjpsdk.agent.util;

public final class KeyedBase64Util {

	/**
	 * 简单加密的方法
	 */
	public static String encodeWithKey(String source, String key) {
		try {
			byte[] data_byte = source.getBytes("utf-8");
			byte[] encryptedData = new byte[data_byte.length];
			byte[] keybdata = key.getBytes();
			for (int i = 0; i < data_byte.length; i++) {
				// For example, source "A" (65) and key "k" (107) sum to 172, which Base64Util
				// encodes as rA==, returned as rA_c_c.
				encryptedData[i] = (byte) (data_byte[i] + keybdata[i % keybdata.length]);
			}
			String res = new String(Base64Util.encode(encryptedData));

			res = res.replaceAll("\\/", "_a");
			res = res.replaceAll("\\+", "_b");
			res = res.replaceAll("\\=", "_c");
			return res;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * 原样抛出受检异常，不做包装
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}

}
