/*
 * Three-key triple DES: a 24-byte key is split into three DES keys, and each 8-byte block passes
 * through des1, des2 and des3 in encrypt-decrypt-encrypt order, with decryption running the
 * reverse. The static helpers build their own instance and run cipher feedback mode over a whole
 * message, both using only the encrypting direction to make keystream.
 */
package com.lordara.paccel.cipher;

public class DESede {
	protected static final int BLOCK_SIZE = 8;

	DES des1 = new DES();
	DES des2 = new DES();
	DES des3 = new DES();
	/**
	 * The first half holds the first stage's output, the second half the second stage's.
	 */
	byte[] _buf = new byte[BLOCK_SIZE * 2];

	/**
	 * Bytes 0-7, 8-15 and 16-23 become the three keys; the middle one is loaded for decryption,
	 * giving E(k3, D(k2, E(k1, x))).
	 */
	public void setEncryptKey(byte[] key) throws Exception {
		byte[] key1 = new byte[8];
		byte[] key2 = new byte[8];
		byte[] key3 = new byte[8];

		if (key.length != 24)
			throw new Exception("Invalid Key Size.");

		System.arraycopy(key, 0, key1, 0, 8);
		System.arraycopy(key, 8, key2, 0, 8);
		System.arraycopy(key, 16, key3, 0, 8);

		des1.setEncryptKey(key1);
		des2.setDecryptKey(key2);
		des3.setEncryptKey(key3);
	}

	/**
	 * Each direction is swapped, so decryptBlock, running des3, des2 then des1, undoes
	 * encryptBlock.
	 */
	public void setDecryptKey(byte[] key) throws Exception {
		byte[] key1 = new byte[8];
		byte[] key2 = new byte[8];
		byte[] key3 = new byte[8];

		if (key.length != 24)
			throw new Exception("Invalid Key Size.");

		System.arraycopy(key, 0, key1, 0, 8);
		System.arraycopy(key, 8, key2, 0, 8);
		System.arraycopy(key, 16, key3, 0, 8);

		des1.setDecryptKey(key1);
		des2.setEncryptKey(key2);
		des3.setDecryptKey(key3);
	}

	public int encryptBlock(byte[] input, int inOff, int len, byte[] output, int outOff) throws Exception {
		des1.encryptBlock(input, inOff, len, _buf, 0);
		des2.decryptBlock(_buf, 0, len, _buf, BLOCK_SIZE);
		des3.encryptBlock(_buf, BLOCK_SIZE, len, output, outOff);

		return (BLOCK_SIZE);
	}

	public int decryptBlock(byte[] input, int inOff, int len, byte[] output, int outOff) throws Exception {
		des3.decryptBlock(input, inOff, len, _buf, 0);
		des2.encryptBlock(_buf, 0, len, _buf, BLOCK_SIZE);
		des1.decryptBlock(_buf, BLOCK_SIZE, len, output, outOff);

		return (BLOCK_SIZE);
	}

	public static byte[] cfb_encrypt(int block_bits, byte[] key, byte[] iv, byte[] msg) {
		int i, j;
		// 64 bits gives 8-byte steps (full-block CFB), and 8 bits gives 1-byte steps.
		int block_size = block_bits /8;
		int shift_size;
		byte[] buffer = new byte[iv.length];
		byte[] enc = new byte[msg.length];
		byte[] cbuf = new byte[iv.length];
		
		if (key == null || iv == null
				|| msg == null || iv.length != 8) {
			return null;
		}
		
		DESede cipher = new DESede();
		try {
			cipher.setEncryptKey(key);
		} catch (Exception e) {
			return null;
		}
		
		System.arraycopy(iv, 0, buffer, 0, iv.length);
		for (i=0; i<msg.length; i+=block_size) {
			
			try {
				cipher.encryptBlock(buffer, 0, buffer.length, cbuf, 0);
			} catch (Exception e) {
				return null;
			}
			
			// Clamps the last step: a 10-byte message with 8-byte steps takes 8 bytes at i=0, then
			// 2 at i=8.
			shift_size = (block_size < (enc.length - i))? block_size : (enc.length - i);
			for (j=0; j<shift_size; j++) {
				enc[i+j] = (byte)(msg[i+j] ^ cbuf[j]);
			}
			// Shifts the register left by block_size bytes and appends the new ciphertext as
			// feedback.
			System.arraycopy(buffer, block_size, buffer, 0, buffer.length-block_size);
			System.arraycopy(enc, i, buffer, (buffer.length-block_size), shift_size);
		}
		
		return enc;
	}
	
	public static byte[] cfb_decrypt(int block_bits, byte[] key, byte[] iv, byte[] enc) {
		int i, j;
		int block_size = block_bits /8;
		int shift_size;
		
		byte[] buffer = new byte[iv.length];
		byte[] dec = new byte[enc.length];
		byte[] cbuf = new byte[iv.length];
		
		if (key == null || iv == null
				|| enc == null || iv.length != 8) {
			return null;
		}
		
		DESede cipher = new DESede();
		try {
			// Encrypting, not decrypting, regenerates the keystream cfb_encrypt used.
			cipher.setEncryptKey(key);
		} catch (Exception e) {
			return null;
		}
		
		System.arraycopy(iv, 0, buffer, 0, iv.length);
		for (i=0; i<enc.length; i+=block_size) {
			
			try {
				cipher.encryptBlock(buffer, 0, buffer.length, cbuf, 0);
			} catch (Exception e) {
				return null;
			}
			
			shift_size = (block_size < (dec.length - i))? block_size : (dec.length - i);
			for (j=0; j<shift_size; j++) {
				dec[i+j] = (byte)(enc[i+j] ^ cbuf[j]);
			}
			System.arraycopy(buffer, block_size, buffer, 0, buffer.length-block_size);
			// Feeds back the incoming ciphertext, keeping the register in step with cfb_encrypt.
			System.arraycopy(enc, i, buffer, (buffer.length-block_size), shift_size);
		}
		
		return dec;
	}
}
