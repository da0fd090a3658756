package com.vellanix.fix.trading.engine.util;

public final class StringUtils {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	private StringUtils() {
	}

	/**
	 * Two upper-case hex digits a byte, e.g. {0x1F, 0xA0} gives "1FA0".
	 */
	public static String byteToHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
		}
		return sb.toString();
	}
}
