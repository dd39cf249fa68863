/*
 * Hashes a whole byte array with SHA-1 in one call, giving 20 bytes; a null message throws.
 */
package com.lordara.paccel.md;

import org.bouncycastle.crypto.digests.SHA1Digest;

public class SHA1 {

	public static byte[] digest(byte[] msg) {
		SHA1Digest md = new SHA1Digest();
		byte[] out = new byte[md.getDigestSize()];
		md.update(msg, 0, msg.length);
		md.doFinal(out, 0);
		return out;
	}
}
