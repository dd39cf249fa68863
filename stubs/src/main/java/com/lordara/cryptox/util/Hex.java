// Stand-in for the maker's crypto utilities (com.lordara.cryptox.util.Hex): the hex dump that
// RSAPrivateCrtKeyImpl.toString prints.
package com.lordara.cryptox.util;

public class Hex {

	/**
	 * Two hex digits a byte, separated by the given character, bytesPerLine bytes a line.
	 */
	public static String prettyDump(byte[] data, int bytesPerLine, char separator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < data.length; i++) {
			if (i > 0) {
				sb.append(i % bytesPerLine == 0 ? '\n' : separator);
			}
			sb.append(String.format("%02x", data[i] & 0xFF));
		}
		return sb.toString();
	}
}
