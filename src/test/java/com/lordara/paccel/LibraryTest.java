/*
 * Covers parts that need no daemon: the load-time self-test flag, RSA and KCDSA key encodings
 * through ASN1Util, symmetric key encodings, and the lookup tables. RSA is checked in both
 * directions: ASN1Util decodes the JDK's encodings, and the JDK's KeyFactory reads ASN1Util's
 * output as X.509 and PKCS#8. KCDSA keys are built from DSA domain parameters and are checked
 * against Bouncy Castle's PrivateKeyInfo and SubjectPublicKeyInfo readers.
 */
package com.lordara.paccel;

import static org.junit.jupiter.api.Assertions.*;

import com.lordara.paccel.exceptions.PaccelExceptionMessage;
import com.lordara.paccel.kcdsa.KCDSAPrivateKey;
import com.lordara.paccel.kcdsa.KCDSAPrivateKeyImpl;
import com.lordara.paccel.kcdsa.KCDSAPublicKey;
import com.lordara.paccel.kcdsa.KCDSAPublicKeyImpl;
import com.lordara.paccel.rsa.RSAPrivateCrtKeyImpl;
import com.lordara.paccel.rsa.RSAPublicKeyImpl;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.junit.jupiter.api.Test;

/** The self-test, the key classes with ASN1Util, and the tables. */
class LibraryTest {

	@Test
	void selfTestPassesOnLoad() throws Exception {
		// The private static flag must already be true without any client having been created.
		Field flag = INISAFEPaccelClient.class.getDeclaredField("integrityFlag");
		flag.setAccessible(true);
		assertTrue(flag.getBoolean(null));
	}

	@Test
	void rsaKeysReadBackWhatTheyAndTheJdkWrite() throws Exception {
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
		kpg.initialize(1024);
		KeyPair kp = kpg.generateKeyPair();
		RSAPublicKey pub = (RSAPublicKey) kp.getPublic();
		RSAPrivateCrtKey priv = (RSAPrivateCrtKey) kp.getPrivate();

		RSAPublicKey readPub = ASN1Util.decodeRSAPublicKey(pub.getEncoded());
		// Decoding must return the package's own class, which the setter check below depends on.
		assertTrue(readPub instanceof RSAPublicKeyImpl);
		assertEquals(pub.getModulus(), readPub.getModulus());
		RSAPrivateCrtKey readPriv = (RSAPrivateCrtKey) ASN1Util.decodeRSAPrivateKey(priv.getEncoded());
		assertEquals(priv.getPrimeQ(), readPriv.getPrimeQ());
		assertEquals(priv.getCrtCoefficient(), readPriv.getCrtCoefficient());

		KeyFactory kf = KeyFactory.getInstance("RSA");
		// Interop checks: the JDK must rebuild keys equal to the originals from ASN1Util's bytes.
		assertEquals(pub, kf.generatePublic(new X509EncodedKeySpec(ASN1Util.encodeRSAPublicKey(pub))));
		assertEquals(priv, kf.generatePrivate(new PKCS8EncodedKeySpec(ASN1Util.encodeRSAPrivateKey(priv))));
		assertEquals(readPriv, new RSAPrivateCrtKeyImpl(readPriv.getEncoded()));
		String printed = readPriv.toString();
		assertTrue(printed.contains("PublicExponent"));
		// toString must show the public exponent but no private exponent or primes.
		assertFalse(printed.contains("PrivateExponent") || printed.contains("Prime"), printed);

		// a value set after getEncoded is encoded on the next call
		RSAPublicKeyImpl changed = (RSAPublicKeyImpl) readPub;
		// This first call would cache an encoding if the class kept one, so the next call proves
		// the change is seen.
		changed.getEncoded();
		changed.setPublicExponent(BigInteger.valueOf(3));
		assertEquals(BigInteger.valueOf(3), ((RSAPublicKey) kf.generatePublic(new X509EncodedKeySpec(changed.getEncoded()))).getPublicExponent());

		// A SEQUENCE holding a single INTEGER is not a public key, so decoding gives null.
		assertNull(ASN1Util.decodeRSAPublicKey(new byte[] { 0x30, 0x03, 0x02, 0x01, 0x00 }));
		// Public key bytes are refused by the private key decoder.
		assertNull(ASN1Util.decodeRSAPrivateKey(pub.getEncoded()));
	}

	@Test
	void kcdsaKeysReadBackThroughAsn1Util() throws Exception {
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("DSA");
		kpg.initialize(2048);
		DSAParams params = ((DSAPrivateKey) kpg.generateKeyPair().getPrivate()).getParams();
		BigInteger p = params.getP(), q = params.getQ(), g = params.getG();
		// x falls between 1 and 2^(bitLength(q)-1), which keeps it below q.
		BigInteger x = new BigInteger(q.bitLength() - 1, new SecureRandom()).add(BigInteger.ONE);
		// y uses x's inverse mod q, as KCDSA public keys do.
		BigInteger y = g.modPow(x.modInverse(q), p);

		byte[] privDer = ASN1Util.encodeKCDSAPrivateKey(new KCDSAPrivateKeyImpl(x, y, p, q, g));
		byte[] pubDer = ASN1Util.encodeKCDSAPublicKey(new KCDSAPublicKeyImpl(y, p, q, g));

		// the encodings are the ones Bouncy Castle reads as PKCS#8 and SubjectPublicKeyInfo
		PrivateKeyInfo pki = PrivateKeyInfo.getInstance(privDer);
		// The algorithm identifier must be exactly the one this library writes.
		assertEquals("1.2.410.200004.1.21", pki.getPrivateKeyAlgorithm().getAlgorithm().getId());
		// The private key body is a single INTEGER x, and the public key body a single INTEGER y.
		assertEquals(x, ASN1Integer.getInstance(pki.parsePrivateKey()).getValue());
		SubjectPublicKeyInfo spki = SubjectPublicKeyInfo.getInstance(pubDer);
		assertEquals(y, ASN1Integer.getInstance(spki.parsePublicKey()).getValue());
		// The parameters form a SEQUENCE of p, q, g, so g is at index 2.
		assertEquals(g, ASN1Integer.getInstance(ASN1Sequence.getInstance(spki.getAlgorithm().getParameters()).getObjectAt(2)).getValue());

		KCDSAPrivateKey priv = ASN1Util.decodeKCDSAPrivateKey(privDer);
		assertEquals(x, priv.getX());
		assertEquals(y, priv.getY());
		assertEquals(q, priv.getParams().getQ());
		KCDSAPublicKey pub = ASN1Util.decodeKCDSAPublicKey(pubDer);
		assertEquals(y, pub.getY());
		assertEquals(p, pub.getParams().getP());
		// An empty SEQUENCE is not a key and decodes to null.
		assertNull(ASN1Util.decodeKCDSAPublicKey(new byte[] { 0x30, 0x00 }));
	}

	@Test
	void symmetricKeyEncodings() {
		byte[] key = new byte[16], iv = new byte[16];
		new SecureRandom().nextBytes(key);
		new SecureRandom().nextBytes(iv);
		byte[] der = ASN1Util.encodeSymmetricKey(key, iv);
		assertEquals(ASN1Util.SEQUENCE_TYPE[0], der[0]);
		byte[][] back = ASN1Util.decodeSymmetricKey(der);
		assertArrayEquals(key, back[0]);
		assertArrayEquals(iv, back[1]);

		byte[][] mac = ASN1Util.decodeSymmetricKeyForMac(ASN1Util.encodeSymmetricKeyForMac(key));
		assertArrayEquals(key, mac[0]);
		assertNull(mac[1]);
		// A length of 300 needs two length bytes, so it takes the long form.
		assertArrayEquals(new byte[] { (byte) 0x82, 0x01, 0x2C }, ASN1Util.getDERLength(300));
	}

	@Test
	void tables() {
		// The name depends on the algorithm flag alone, not on the mode, padding or size flags
		// ORed in with it.
		assertEquals("AES", Code.getAlgName(Code.AES | Code.CBC | Code.PKCS5_PADDING | Code.KEY_SIZE_128_BIT));
		assertEquals("sha256KCDSA", Code.getAlgName(Code.SHA256_KCDSA));
		// Unknown IDs give an empty name; unknown sizes give "(Unknown)bit".
		assertEquals("", Code.getAlgName(0x7F000000));
		assertEquals("2048bit", Code.getKeySize(Code.KEY_SIZE_2048_BIT));
		assertEquals("(Unknown)bit", Code.getKeySize(0x17));

		// 0xE0 has a description, while 0x01 has none and returns null.
		assertEquals("셀프테스트 요청 [전원인가자가시험]", CommandDescription.getText((byte) 0xE0));
		assertNull(CommandDescription.getText((byte) 0x01));
		byte[] cmds = CommandDescription.getCMDList();
		assertEquals(0x00, cmds[0]);
		assertEquals((byte) 0xE0, cmds[cmds.length - 1]);
		// Compares with & 0xFF because 0xE0 is negative as a signed byte; the list must rise
		// strictly from 0x00 to 0xE0.
		for (int i = 1; i < cmds.length; i++) {
			assertTrue((cmds[i - 1] & 0xFF) < (cmds[i] & 0xFF));
		}

		// 0xCC's message ends in a space; an unknown code gives text that starts with its hex in
		// brackets.
		assertEquals("서버와의 접속에 실패했습니다. ", PaccelExceptionMessage.getErrorMessage((byte) 0xCC));
		assertTrue(PaccelExceptionMessage.getErrorMessage((byte) 0x7F).startsWith("[7F]"));
	}
}
