/*
 * Runs a block cipher engine in CFB mode over a whole message in one call, returning output the
 * same length as the input, or null on a missing argument, a wrong IV size or an engine error.
 */
package com.lordara.paccel.cipher;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.modes.CFBBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * Seed, Aria, Aes 가 함께 쓰는 CFB 처리. 입력이 잘못되면 DESede 처럼 null 을 반환한다.
 */
class Cfb {

	static byte[] process(BlockCipher engine, boolean encrypt, int block_bits, byte[] key, byte[] iv, byte[] msg) {
		// The IV must be exactly one engine block long, which is 16 bytes for AES, ARIA and SEED.
		if (key == null || iv == null || msg == null || iv.length != engine.getBlockSize()) {
			return null;
		}

		try {
			CFBBlockCipher cipher = new CFBBlockCipher(engine, block_bits);
			cipher.init(encrypt, new ParametersWithIV(new KeyParameter(key), iv));

			// CFB works as a stream mode with no padding, so the output is exactly as long as the
			// message.
			byte[] out = new byte[msg.length];
			cipher.processBytes(msg, 0, msg.length, out, 0);
			return out;
		} catch (Exception e) {
			return null;
		}
	}
}
