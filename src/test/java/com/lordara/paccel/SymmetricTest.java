/*
 * Checks the client's symmetric operations against JCE: AES-CBC output must match Cipher byte for
 * byte, hash and HMAC must match MessageDigest and Mac, and SEED, ARIA and TDES must round trip.
 * It also covers a stored secret key from end to end: storing, reading its fields back, changing
 * status, renewal and deletion. Each failure case checks the error code the client leaves. Test
 * key names are all distinct, so no test depends on another's stored data.
 */
package com.lordara.paccel;

import static org.junit.jupiter.api.Assertions.*;

import com.lordara.paccel.exceptions.PaccelException;
import com.lordara.paccel.key.paccelSymmKey;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;

/** Block ciphers, hash, MAC, secret key generation and storage, changeCipher, status, renew, delete. */
class SymmetricTest extends DaemonTestSupport {
	/**
	 * An AES code with CBC, PKCS5 padding and a 128-bit key, shared by the tests that compare
	 * output with JCE.
	 */
	static final int AES_CBC = Code.AES | Code.CBC | Code.PKCS5_PADDING | Code.KEY_SIZE_128_BIT;
	/**
	 * The message is longer than one 16-byte block, so chaining and padding span several blocks.
	 */
	static final byte[] MSG = "a message of some length, more than a block".getBytes(StandardCharsets.UTF_8);

	/**
	 * Gives the reference ciphertext that the client's AES-CBC output must equal exactly.
	 */
	static byte[] jceAes(byte[] key, byte[] iv, byte[] data) throws Exception {
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		return c.doFinal(data);
	}

	@Test
	void blockCipherWithStoredKey() throws Exception {
		byte[] key = client.generateSecreKey(AES_CBC);
		// An IV with iv[0] = 7 differs from the all-zero IV, so the two stored keys below give
		// different ciphertexts.
		byte[] iv = new byte[16];
		iv[0] = 7;
		assertTrue(client.storeSecretKeyWithIV(AES_CBC, "block-iv", key, 0, DATE, null, iv));
		// One key is stored twice, with and without an IV, to compare the IV the client chooses in
		// each case.
		assertTrue(client.storeSecretKey(AES_CBC, "block-plain", key, 0, DATE, null));

		// without an IV the stored key's IV is used, and zeros when it has none
		byte[] enc = client.blockEncrypt(AES_CBC, "block-iv", MSG);
		assertArrayEquals(jceAes(key, iv, MSG), enc);
		assertArrayEquals(MSG, client.blockDecrypt(AES_CBC, "block-iv", enc));
		assertArrayEquals(jceAes(key, new byte[16], MSG), client.blockEncrypt(AES_CBC, "block-plain", MSG));

		byte[] otherIv = new byte[16];
		otherIv[15] = 1;
		// An IV given in the call overrides the one stored with the key.
		enc = client.blockEncrypt(AES_CBC, "block-iv", otherIv, MSG);
		assertArrayEquals(jceAes(key, otherIv, MSG), enc);
		assertArrayEquals(MSG, client.blockDecrypt(AES_CBC, "block-iv", otherIv, enc));

		// A hash code passed to blockEncrypt gives null and error code 7.
		assertNull(client.blockEncrypt(Code.SHA256, "block-iv", MSG));
		assertEquals(7, client.getCurrentErrorCode());
	}

	@Test
	void blockCipherWithGivenKeyAndIv() {
		for (int alg : new int[] { Code.SEED | Code.CBC | Code.PKCS5_PADDING, Code.ARIA | Code.CFB128, Code.TDES | Code.ECB | Code.PKCS5_PADDING }) {
			// The result holds the key in slot 0 and the IV in slot 1; the IV is also passed for
			// ECB.
			byte[][] keyIv = client.generateSecreKeyWithIV(alg);
			byte[] enc = client.blockEncrypt(alg, keyIv[0], keyIv[1], MSG);
			// With no reference output, the checks are that the ciphertext differs from the
			// plaintext and decrypts back to it.
			assertFalse(MessageDigest.isEqual(MSG, enc));
			assertArrayEquals(MSG, client.blockDecrypt(alg, keyIv[0], keyIv[1], enc), Code.getAlgName(alg));
		}
	}

	@Test
	void hash() throws Exception {
		assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(MSG), client.hash(Code.SHA256, MSG));
		assertArrayEquals(MessageDigest.getInstance("SHA-512").digest(MSG), client.hash(Code.SHA512, MSG));
	}

	@Test
	void macWithStoredAndGivenKey() throws Exception {
		byte[] key = client.generateSecreKey(Code.HMAC_SHA256);
		// An HMAC-SHA256 key is 32 bytes long.
		assertEquals(32, key.length);
		Mac jdk = Mac.getInstance("HmacSHA256");
		jdk.init(new SecretKeySpec(key, "HmacSHA256"));
		byte[] mac = client.mac(Code.HMAC_SHA256, key, MSG);
		assertArrayEquals(jdk.doFinal(MSG), mac);
		assertTrue(client.verifyMac(Code.HMAC_SHA256, key, MSG, mac));
		assertFalse(client.verifyMac(Code.HMAC_SHA256, key, "changed".getBytes(), mac));

		// The arguments here are algorithm, type, name and date, an order unlike storeSecretKey.
		assertTrue(client.generateAndStoreSecretKey(Code.SEED_MAC, 0, "mac-key", DATE));
		mac = client.mac(Code.SEED_MAC, "mac-key", MSG);
		// A SEED MAC is 16 bytes long.
		assertEquals(16, mac.length);
		assertTrue(client.verifyMac(Code.SEED_MAC, "mac-key", MSG, mac));
		assertFalse(client.verifyMac(Code.SEED_MAC, "mac-key", "changed".getBytes(), mac));
	}

	@Test
	void generatedKeyLengthsFollowTheKeySizeCode() {
		// Default key sizes are 16 bytes for AES and 24 for TDES; KEY_SIZE_256_BIT gives 32, and
		// TDES at 112 bits gives 16 bytes with an 8-byte IV.
		assertEquals(32, client.generateSecreKey(Code.AES | Code.KEY_SIZE_256_BIT).length);
		assertEquals(16, client.generateSecreKey(Code.AES).length);
		assertEquals(24, client.generateSecreKey(Code.TDES).length);
		byte[][] keyIv = client.generateSecreKeyWithIV(Code.TDES | Code.KEY_SIZE_112_BIT);
		assertEquals(16, keyIv[0].length);
		assertEquals(8, keyIv[1].length);
		// RSA is not a secret-key algorithm: null, and error code 7.
		assertNull(client.generateSecreKey(Code.RSA));
		assertEquals(7, client.getCurrentErrorCode());
	}

	@Test
	void storeAndGetSecretKeys() {
		byte[] key = client.generateSecreKey(Code.ARIA);
		byte[] iv = client.generateSecreKeyWithIV(Code.ARIA)[1];
		// Type 1 with an end date; every field is checked after reading back.
		assertTrue(client.storeSecretKeyWithIV(Code.ARIA, "stored-iv", key, 1, DATE, "20301231000000", iv));
		paccelSymmKey stored = client.getStoredpaccelSymmkey("stored-iv");
		assertArrayEquals(key, stored.keyValue);
		assertArrayEquals(iv, stored.iv);
		assertEquals(Code.KEY_STATUS_USE, stored.status);
		assertEquals(DATE, stored.startDate);
		assertEquals("20301231000000", stored.endDate);
		assertArrayEquals(ASN1Util.encodeSymmetricKey(key, iv), stored.getEncodeSymmetricKey());
		// Reusing a name fails with error code 0xD1.
		assertFalse(client.storeSecretKey(Code.ARIA, "stored-iv", key, 0, DATE, null));
		assertEquals((byte) 0xD1, client.getCurrentErrorCode());

		assertTrue(client.generateAndStoreSecretKey(Code.HMAC_SHA1, 0, "stored-mac", DATE));
		stored = client.getStoredpaccelSymmkey("stored-mac");
		// An HMAC-SHA1 key is 20 bytes long and is stored with no IV.
		assertEquals(20, stored.keyValue.length);
		assertNull(stored.iv);
		assertArrayEquals(ASN1Util.encodeSymmetricKeyForMac(stored.keyValue), stored.getEncodeSymmetricKeyForMac());

		assertTrue(client.generateAndStoreSecretKeyWithIV(Code.SEED, 0, "generated-iv", DATE));
		stored = client.getStoredpaccelSymmkey("generated-iv");
		assertEquals(16, stored.iv.length);
		// Decrypting with the raw stored key and IV undoes encryption by name, so encryption by
		// name uses the stored IV.
		assertArrayEquals(MSG, client.blockDecrypt(Code.SEED | Code.CBC | Code.PKCS5_PADDING, stored.keyValue, stored.iv,
				client.blockEncrypt(Code.SEED | Code.CBC | Code.PKCS5_PADDING, "generated-iv", MSG)));

		// Type 2 is refused with -43, and an empty start date with -42.
		assertFalse(client.storeSecretKey(Code.AES, "bad-type", key, 2, DATE, null));
		assertEquals((byte) -43, client.getCurrentErrorCode());
		assertFalse(client.storeSecretKey(Code.AES, "no-date", key, 0, "", null));
		assertEquals((byte) -42, client.getCurrentErrorCode());
	}

	@Test
	void changeCipherMovesToTheDestinationKey() {
		int seedCbc = Code.SEED | Code.CBC | Code.PKCS5_PADDING;
		assertTrue(client.generateAndStoreSecretKeyWithIV(AES_CBC, 0, "change-src", DATE));
		assertTrue(client.generateAndStoreSecretKey(seedCbc, 0, "change-dest", DATE));
		byte[] enc = client.blockEncrypt(AES_CBC, "change-src", MSG);
		// The result must decrypt under the destination key and algorithm to the original message.
		byte[] changed = client.changeCipher(AES_CBC, "change-src", enc, seedCbc, "change-dest");
		assertArrayEquals(MSG, client.blockDecrypt(seedCbc, "change-dest", changed));
		// A missing destination name gives null and error code 0xD0.
		assertNull(client.changeCipher(AES_CBC, "change-src", enc, seedCbc, "missing"));
		assertEquals((byte) 0xD0, client.getCurrentErrorCode());
	}

	@Test
	void statusRenewAndDelete() {
		assertTrue(client.generateAndStoreSecretKeyWithIV(Code.AES, 0, "life", DATE));
		paccelSymmKey before = client.getStoredpaccelSymmkey("life");

		assertTrue(client.changedStatus("life", Code.KEY_STATUS_STOP));
		assertEquals(Code.KEY_STATUS_STOP, client.getStoredpaccelSymmkey("life").status);
		// This overload takes an extra "Y" argument when it sets the status back to use.
		assertTrue(client.changedStatus("life", Code.KEY_STATUS_USE, "Y"));

		// Renewal replaces both the key bytes and the IV.
		assertTrue(client.generateRenewKey("life"));
		paccelSymmKey after = client.getStoredpaccelSymmkey("life");
		assertFalse(MessageDigest.isEqual(before.keyValue, after.keyValue));
		assertFalse(MessageDigest.isEqual(before.iv, after.iv));

		assertTrue(client.deleteStoredData("life"));
		assertNull(client.getStoredpaccelSymmkey("life"));
		// A read after deletion leaves 0xD0, in hex-string form, and a second delete returns
		// false.
		assertEquals("0xD0", client.getCurrentErrorCodeToHex());
		assertFalse(client.deleteStoredData("life"));

		assertTrue(client.storeAnyData("life-data", new byte[] { 1 }, 0, DATE, null));
		// A name holding any data read as a symmetric key gives 0xD2, and renewing it is refused.
		assertNull(client.getStoredpaccelSymmkey("life-data"));
		assertEquals("0xD2", client.getCurrentErrorCodeToHex());
		assertFalse(client.generateRenewKey("life-data"));

		// With this static flag set, changedStatus(null, 1) throws PaccelException instead of
		// returning; finally clears the flag so it does not reach other tests.
		INISAFEPaccelClient.execeptionThrowFlag = true;
		try {
			assertThrows(PaccelException.class, () -> client.changedStatus(null, 1));
		} finally {
			INISAFEPaccelClient.execeptionThrowFlag = false;
		}
	}
}
