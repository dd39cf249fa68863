/*
 * XORs each message byte with the key, repeated cyclically: message byte i uses key byte i mod key
 * length.
 */
package com.lordara.paccel.cipher;

public class Xor {
	
	public static byte[] cipher(byte[] key, byte[] msg) {
		
		if (key == null || msg == null) {
			return null;
		}
		
		byte[] enc = new byte[msg.length];
		
		for (int i=0; i<msg.length; i++) {
			enc[i] = (byte)(msg[i] ^ key[i%key.length]);
		}
		
		return enc;
	}

}
