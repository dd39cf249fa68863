package com.lordara.paccel;

import static org.junit.jupiter.api.Assertions.*;

import com.lordara.paccel.fke.FKE1DHParameter;
import com.lordara.paccel.fke.FKE2SharedParameter;
import com.lordara.paccel.fke.FKEInitialParameter;

import java.security.KeyPair;
import java.security.interfaces.RSAPrivateKey;

import org.junit.jupiter.api.Test;

/** FKE1 and FKE2 key exchange. */
class KeyExchangeTest extends DaemonTestSupport {

	@Test
	void fke1PartiesReachTheSameKey() {
		FKE1DHParameter dh = client.generateFKE1DHParameter(Code.KEY_SIZE_512_BIT);
		assertEquals(512, dh.primeModulus.bitLength());
		// A key size of 0 is rejected with code 7.
		assertNull(client.generateFKE1DHParameter(0));
		assertEquals(7, client.getCurrentErrorCode());
		FKEInitialParameter a = client.generateFKEInitalParameter(dh.generator, dh.primeModulus);
		FKEInitialParameter b = client.generateFKEInitalParameter(dh.generator.toByteArray(), dh.primeModulus.toByteArray());
		// Unsigned parameters carry no signature; signatrue is the field's actual spelling.
		assertNull(a.signatrue);
		byte[] keyA = client.generateFKE1SharedKey(b.y, a.random, dh.primeModulus);
		assertArrayEquals(keyA, client.generateFKE1SharedKey(a.y, b.random, dh.primeModulus));

		KeyPair rsa = client.generateKeyPair(Code.RSA);
		FKEInitialParameter signed = client.generateFKEInitalParameter(Code.SHA256_RSA, dh.generator, dh.primeModulus, (RSAPrivateKey) rsa.getPrivate());
		assertEquals(Code.SHA256_RSA, signed.signAlgID);
		// The signature covers y's bytes exactly as BigInteger.toByteArray produces them.
		assertTrue(client.verify(signed.signAlgID, rsa.getPublic(), signed.y.toByteArray(), signed.signatrue));
		assertNull(client.generateFKEInitalParameter(null, dh.primeModulus));
		// A null generator fails with code 9, the same code as other null arguments.
		assertEquals(9, client.getCurrentErrorCode());
	}

	@Test
	void fke2SidesReachTheSameConfirmedKey() {
		KeyPair rsa = client.generateKeyPair(Code.RSA);
		RSAPrivateKey priv = (RSAPrivateKey) rsa.getPrivate();
		// Storing the key under an ID lets the ID forms of the FKE2 calls find it.
		assertTrue(client.storePrivateKey(Code.RSA, "fke2-key", priv, 0, DATE, null));

		FKEInitialParameter a = client.generateFKE2InitParameter(priv);
		FKEInitialParameter b = client.generateFKE2InitParameter("fke2-key");
		FKEInitialParameter c = client.generateFKE2InitParameter(priv.getEncoded());

		FKE2SharedParameter ab = client.generateFKE2SharedKey(b.y, a.random, priv);
		FKE2SharedParameter ba = client.generateFKE2SharedKey(a.y, b.random, "fke2-key");
		assertArrayEquals(ab.sharedKey, ba.sharedKey);
		// The confirmation info verifies as SHA256-RSA over the shared key with the matching
		// public key, on both sides.
		assertTrue(client.verify(Code.SHA256_RSA, rsa.getPublic(), ab.sharedKey, ab.keyConfirmationInfo));
		assertTrue(client.verify(Code.SHA256_RSA, rsa.getPublic(), ba.sharedKey, ba.keyConfirmationInfo));

		FKE2SharedParameter ca = client.generateFKE2SharedKey(a.y.toByteArray(), c.random.toByteArray(), priv.getEncoded());
		// The encoded-bytes forms must agree with the key object and stored-ID forms.
		assertArrayEquals(ca.sharedKey, client.generateFKE2SharedKey(c.y, a.random, "fke2-key").sharedKey);
		assertNull(client.generateFKE2SharedKey(a.y, b.random, "missing"));
		// An ID that was never stored fails with 0xD0.
		assertEquals((byte) 0xD0, client.getCurrentErrorCode());
	}
}
