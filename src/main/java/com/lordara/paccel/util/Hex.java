/*
 * Turns bytes into uppercase hex text, two characters per byte.
 */
package com.lordara.paccel.util;

public class Hex {

	public static String byteArrayToHex(byte[] data) {
		return org.bouncycastle.util.encoders.Hex.toHexString(data).toUpperCase();
	}
}
