/*
 * Hashes a whole byte array with SHA-256 in one call, giving 32 bytes; a null message throws.
 */
package com.lordara.paccel.md;

import org.bouncycastle.crypto.digests.SHA256Digest;

public class SHA256 {

	public static byte[] digest(byte[] msg) {
		SHA256Digest md = new SHA256Digest();
		byte[] out = new byte[md.getDigestSize()];
		md.update(msg, 0, msg.length);
		md.doFinal(out, 0);
		return out;
	}
}
