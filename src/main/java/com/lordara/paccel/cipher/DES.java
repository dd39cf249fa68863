/*
 * Holds two DES engines, one keyed for encryption and one for decryption, so each direction keeps
 * its own key. The matching setter must run before a block call, or the engine throws. Each block
 * call transforms exactly 8 bytes from inOff, ignores len, and returns the engine's processed byte
 * count.
 */
package com.lordara.paccel.cipher;

import org.bouncycastle.crypto.engines.DESEngine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * 8바이트 블록 단위의 단일 DES. DESede 가 세 개를 엮어 사용한다.
 */
public class DES {
	private final DESEngine encEngine = new DESEngine();
	private final DESEngine decEngine = new DESEngine();

	public void setEncryptKey(byte[] key) {
		encEngine.init(true, new KeyParameter(key));
	}

	public void setDecryptKey(byte[] key) {
		decEngine.init(false, new KeyParameter(key));
	}

	public int encryptBlock(byte[] input, int inOff, int len, byte[] output, int outOff) {
		return encEngine.processBlock(input, inOff, output, outOff);
	}

	public int decryptBlock(byte[] input, int inOff, int len, byte[] output, int outOff) {
		return decEngine.processBlock(input, inOff, output, outOff);
	}
}
