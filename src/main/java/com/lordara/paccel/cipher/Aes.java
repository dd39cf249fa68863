/*
 * Runs AES in CFB mode with the given feedback size in bits; Cfb.process checks the key, the IV
 * and the message, and returns null when any is bad.
 */
package com.lordara.paccel.cipher;

import org.bouncycastle.crypto.engines.AESEngine;

public class Aes {

	public static byte[] cfb_encrypt(int block_bits, byte[] key, byte[] iv, byte[] msg) {
		return Cfb.process(new AESEngine(), true, block_bits, key, iv, msg);
	}

	public static byte[] cfb_decrypt(int block_bits, byte[] key, byte[] iv, byte[] enc) {
		return Cfb.process(new AESEngine(), false, block_bits, key, iv, enc);
	}
}
