package com.lordara.paccel.rsa;

import com.lordara.paccel.md.SHA1;
import com.lordara.paccel.md.SHA256;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;

/**
    class   RSAVerifier

        This class performs RSA signature verification by comparing the whole
        recovered value with the PKCS#1 v1.5 encoding of the message hash. <br>
        This class supports SHA1 and SHA256 as hash function.
*/
public class RSAVerifier
{
    private static final byte[] sha1Prefix = {
        (byte)0x30, (byte)0x21, (byte)0x30, (byte)0x09, (byte)0x06, (byte)0x05, (byte)0x2b,
        (byte)0x0e, (byte)0x03, (byte)0x02, (byte)0x1a, (byte)0x05, (byte)0x00, (byte)0x04, (byte)0x14
    };
    private static final byte[] sha256Prefix = {
        (byte)0x30, (byte)0x31, (byte)0x30, (byte)0x0d, (byte)0x06, (byte)0x09, (byte)0x60,
        (byte)0x86, (byte)0x48, (byte)0x01, (byte)0x65, (byte)0x03, (byte)0x04, (byte)0x02,
        (byte)0x01, (byte)0x05, (byte)0x00, (byte)0x04, (byte)0x20
    };

    /**
     * Builds the block 00 01 FF..FF 00 t of exactly k bytes. Returns null when fewer than 8 FF
     * bytes would fit. For example, k = 256 and t of 51 bytes give 2 + 202 FF + 1 + 51 = 256.
     */
    private static byte[] pkcs1Encode(byte[] t, int k) {
        if (k < t.length + 11) return null;
        byte[] em = new byte[k];
        em[0] = 0x00;
        em[1] = 0x01;
        for (int i = 2; i < k - t.length - 1; i++) em[i] = (byte)0xFF;
        em[k - t.length - 1] = 0x00;
        System.arraycopy(t, 0, em, k - t.length, t.length);
        return em;
    }

    /**
     * toByteArray may add a leading sign byte or drop leading zero bytes. The result is always
     * exactly k bytes, either cut from the front or left-padded with zeros.
     */
    private static byte[] toFixedLength(BigInteger v, int k) {
        byte[] b = v.toByteArray();
        if (b.length == k) return b;
        byte[] r = new byte[k];
        if (b.length > k) {
            System.arraycopy(b, b.length - k, r, 0, k);
        } else {
            System.arraycopy(b, 0, r, k - b.length, b.length);
        }
        return r;
    }

    /**
        method  verify

        This static method returns the result of performing RSA signature verification.

        @param  hashAlgName Hash function name.
        @param  pubKey The RSA public key to verify.
        @param  msg The message.
        @param  signature The signature to verify.
        @return true if the signature is valid, otherwise returns false.
    */
    public static boolean verify(String hashAlgName, PublicKey pubKey, byte[] msg, byte[] signature) {
        byte[] hash = null;
        byte[] prefix = null;

        // Missing inputs or a key that is not an RSAPublicKey make verification return false
        // rather than throw.
        if (hashAlgName == null || hashAlgName.length() == 0 || msg == null || signature == null) return false;
        if (pubKey == null || !(pubKey instanceof RSAPublicKey)) return false;

        // Names are matched case-insensitively, so "sha256" works but "SHA-256" returns false.
        hashAlgName = hashAlgName.toUpperCase();
        if (hashAlgName.equals("SHA1")) {
        	hash = SHA1.digest(msg);
        	prefix = sha1Prefix;
        } else if (hashAlgName.equals("SHA256")) {
        	hash = SHA256.digest(msg);
        	prefix = sha256Prefix;
        } else {
        	return false;
        }

    	try {
    		RSAPublicKey rsaPubKey = (RSAPublicKey)pubKey;
    		BigInteger modulus = rsaPubKey.getModulus();
    		// Signature bytes are read as unsigned big-endian, so a leading byte of 0x80 or more
    		// does not make the value negative.
    		BigInteger signedValue = new BigInteger(1, signature);
    		// A signature value not below the modulus is rejected before modPow.
    		if (signedValue.compareTo(modulus) >= 0) return false;
    		// Modulus length in bytes, rounded up: both 2048 and 2047 bits give 256.
    		int k = (modulus.bitLength() + 7) / 8;
    		byte[] em = toFixedLength(signedValue.modPow(rsaPubKey.getPublicExponent(), modulus), k);

    		byte[] digestInfo = new byte[prefix.length + hash.length];
    		System.arraycopy(prefix, 0, digestInfo, 0, prefix.length);
    		System.arraycopy(hash, 0, digestInfo, prefix.length, hash.length);

    		byte[] expected = pkcs1Encode(digestInfo, k);
    		byte[] expectedBare = pkcs1Encode(hash, k);
    		// Whole k-byte blocks are compared with MessageDigest.isEqual, never just the hash
    		// part.
    		boolean match = (expected != null && MessageDigest.isEqual(em, expected))
    				|| (expectedBare != null && MessageDigest.isEqual(em, expectedBare));
    		if (!match) return false;
    	} catch(Exception e) {
    		e.printStackTrace();
    		return false;
    	}

        return true;
    }
}
