/*
 * Checks the client's public-key operations against the JDK's own providers. Key pairs it makes
 * are parsed with KeyFactory, stored keys are read back by name, and RSA encryption and signatures
 * are tried with a stored name, a key object and DER bytes. Signatures made by the JDK are
 * verified by the client and the other way round. Certificates use the matching test-cert.der and
 * test-key.der resources. Each test stores under names no other test uses, so the duplicate-name
 * refusal in anyData cannot fire whatever order JUnit picks, and the last test builds an unsigned
 * jar to show JarVerifier refuses it.
 */
package com.lordara.paccel;

import static org.junit.jupiter.api.Assertions.*;

import com.lordara.paccel.jar.JarVerifier;
import com.lordara.paccel.kcdsa.KCDSAPrivateKeyImpl;
import com.lordara.paccel.kcdsa.KCDSAPublicKeyImpl;
import com.lordara.paccel.key.paccelAnyData;
import com.lordara.paccel.key.paccelCertificate;
import com.lordara.paccel.key.paccelPrivateKey;
import com.lordara.paccel.key.paccelPublicKey;
import com.lordara.paccel.rsa.RSAPrivateCrtKeyImpl;
import com.lordara.paccel.rsa.RSAPublicKeyImpl;
import com.lordara.paccel.rsa.RSAVerifier;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.io.Streams;
import org.junit.jupiter.api.Test;

/** Key pairs, stored keys, RSA both ways, signatures, certificates, any data, the verifiers. */
class PublicKeyTest extends DaemonTestSupport {
	/**
	 * The OR of the two codes is the algorithm code passed to every PKCS#1 v1.5 encrypt and
	 * decrypt call below.
	 */
	static final int RSA_PKCS1 = Code.RSA | Code.RSAES_PKCS_v15;
	static final byte[] MSG = "public key message".getBytes(StandardCharsets.UTF_8);

	/**
	 * The leading slash makes the name absolute on the classpath, so the files are looked up at
	 * the resource root, not under this package.
	 */
	static byte[] resource(String name) throws Exception {
		try (InputStream in = PublicKeyTest.class.getResourceAsStream("/" + name)) {
			return Streams.readAll(in);
		}
	}

	@Test
	void keyPairsForRsaAndKcdsa() throws Exception {
		// The result holds the X.509 public key in slot 0 and the PKCS#8 private key in slot 1, as
		// the two KeyFactory specs show; the plain RSA code yields a 1024-bit modulus.
		byte[][] der = client.generateKeyPairBinary(Code.RSA);
		KeyFactory kf = KeyFactory.getInstance("RSA");
		assertEquals(1024, ((java.security.interfaces.RSAPublicKey) kf.generatePublic(new X509EncodedKeySpec(der[0]))).getModulus().bitLength());
		// Parsing alone is the check, since a malformed encoding throws and fails the test.
		kf.generatePrivate(new PKCS8EncodedKeySpec(der[1]));

		// With hash-qualified codes the key objects are the project's own RSA and KCDSA classes,
		// not JDK ones.
		KeyPair rsa = client.generateKeyPair(Code.SHA256_RSA);
		assertTrue(rsa.getPublic() instanceof RSAPublicKeyImpl);
		assertTrue(rsa.getPrivate() instanceof RSAPrivateCrtKeyImpl);
		KeyPair kcdsa = client.generateKeyPair(Code.KCDSA);
		assertTrue(kcdsa.getPublic() instanceof KCDSAPublicKeyImpl);
		KCDSAPrivateKeyImpl priv = (KCDSAPrivateKeyImpl) kcdsa.getPrivate();
		// The KCDSA private key also carries Y, which must equal the public key's Y.
		assertEquals(((KCDSAPublicKeyImpl) kcdsa.getPublic()).getY(), priv.getY());
		assertTrue(client.generateKeyPair(Code.SHA224_RSA).getPrivate() instanceof RSAPrivateCrtKeyImpl);
		assertTrue(client.generateKeyPair(Code.SHA384_KCDSA).getPublic() instanceof KCDSAPublicKeyImpl);
		// A symmetric algorithm code gives null instead of a key pair.
		assertNull(client.generateKeyPair(Code.AES));
	}

	@Test
	void storedKeysReadBackAndWorkTogether() {
		// The private key's name comes before the public key's name.
		assertTrue(client.generateAndStoreKeyPair(Code.SHA256_RSA, 0, DATE, null, "pair-priv", "pair-pub"));
		paccelPublicKey pub = client.getStoredpaccelPublicKey(Code.SHA256_RSA, "pair-pub");
		paccelPrivateKey priv = client.getStoredpaccelPrivateKey(Code.SHA256_RSA, "pair-priv");
		assertEquals(Code.KEY_STATUS_USE, pub.status);
		// A signature made with the stored private key and checked with the stored public key
		// proves the two names hold one pair.
		assertTrue(client.verify(Code.SHA256_RSA, pub.keyValue, MSG, client.sign(Code.SHA256_RSA, priv.keyValue, MSG)));

		KeyPair kcdsa = client.generateKeyPair(Code.SHA256_KCDSA);
		assertTrue(client.storePublicKey(Code.SHA256_KCDSA, "kcdsa-pub", kcdsa.getPublic(), 0, DATE, null));
		assertTrue(client.storePrivateKey(Code.SHA256_KCDSA, "kcdsa-priv", kcdsa.getPrivate(), 0, DATE, null));
		pub = client.getStoredpaccelPublicKey(Code.SHA256_KCDSA, "kcdsa-pub");
		priv = client.getStoredpaccelPrivateKey(Code.SHA256_KCDSA, "kcdsa-priv");
		// Stored keys must give back exactly the encodings of the keys that were stored.
		assertArrayEquals(kcdsa.getPublic().getEncoded(), pub.getEncodePublicKey());
		assertArrayEquals(kcdsa.getPrivate().getEncoded(), priv.getEncodePrivateKey());

		byte[][] der = client.generateKeyPairBinary(Code.RSA);
		// Each side of this overload names its partner key: the public key points to "der-priv"
		// and the private key to "der-pub".
		assertTrue(client.storePublicKey(Code.RSA, "der-pub", der[0], 0, DATE, null, "N", "der-priv"));
		assertTrue(client.storePrivateKey(Code.RSA, "der-priv", der[1], 0, DATE, null, "N", "der-pub"));
		paccelPrivateKey rsaPriv = client.getStoredpaccelPrivateKey(Code.RSA, "der-priv");
		// The private keys are compared after decoding, not as raw bytes.
		assertEquals(ASN1Util.decodeRSAPrivateKey(der[1]), ASN1Util.decodeRSAPrivateKey(rsaPriv.getEncodePrivateKey()));
		// Asking for a public key's name as a private key gives null and leaves error code 0xD2.
		assertNull(client.getStoredpaccelPrivateKey(Code.RSA, "der-pub"));
		assertEquals((byte) 0xD2, client.getCurrentErrorCode());
	}

	@Test
	void rsaEncryptionBothWays() {
		KeyPair kp = client.generateKeyPair(Code.RSA);
		byte[][] der = { kp.getPublic().getEncoded(), kp.getPrivate().getEncoded() };
		assertTrue(client.storePublicKey(Code.RSA, "enc-pub", der[0], 0, DATE, null));
		assertTrue(client.storePrivateKey(Code.RSA, "enc-priv", der[1], 0, DATE, null));

		// Lines up to the OAEP case pass the key as a stored name, then as a key object, then as
		// DER bytes, each tried in both encryption directions.
		assertArrayEquals(MSG, client.privateDecrypt(RSA_PKCS1, "enc-priv", client.publicEncrypt(RSA_PKCS1, "enc-pub", MSG)));
		assertArrayEquals(MSG, client.publicDecrypt(RSA_PKCS1, "enc-pub", client.privateEncrypt(RSA_PKCS1, "enc-priv", MSG)));
		assertArrayEquals(MSG, client.privateDecrypt(RSA_PKCS1, kp.getPrivate(), client.publicEncrypt(RSA_PKCS1, kp.getPublic(), MSG)));
		assertArrayEquals(MSG, client.publicDecrypt(RSA_PKCS1, kp.getPublic(), client.privateEncrypt(RSA_PKCS1, kp.getPrivate(), MSG)));
		assertArrayEquals(MSG, client.privateDecrypt(RSA_PKCS1, der[1], client.publicEncrypt(RSA_PKCS1, der[0], MSG)));
		assertArrayEquals(MSG, client.publicDecrypt(RSA_PKCS1, der[0], client.privateEncrypt(RSA_PKCS1, der[1], MSG)));
		// OAEP is only tried as public encrypt and private decrypt.
		int oaep = Code.RSA | Code.RSAES_OAEP_v20;
		assertArrayEquals(MSG, client.privateDecrypt(oaep, der[1], client.publicEncrypt(oaep, der[0], MSG)));
	}

	@Test
	void signAndVerify() throws Exception {
		KeyPair kp = client.generateKeyPair(Code.RSA);
		assertTrue(client.storePrivateKey(Code.RSA, "sig-priv", kp.getPrivate(), 0, DATE, null));
		assertTrue(client.storePublicKey(Code.RSA, "sig-pub", kp.getPublic(), 0, DATE, null));
		// JDK copies of the same keys let the JDK's SHA256withRSA and SHA1withRSA check against
		// the client.
		PublicKey jdkPub = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(kp.getPublic().getEncoded()));
		PrivateKey jdkPriv = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(kp.getPrivate().getEncoded()));

		// Signatures made from a stored name, a key object and PKCS#8 bytes must all pass the
		// JDK's verify.
		for (byte[] sig : new byte[][] { client.sign(Code.SHA256_RSA, "sig-priv", MSG), client.sign(Code.SHA256_RSA, kp.getPrivate(), MSG),
				client.sign(Code.SHA256_RSA, kp.getPrivate().getEncoded(), MSG) }) {
			Signature s = Signature.getInstance("SHA256withRSA");
			s.initVerify(jdkPub);
			s.update(MSG);
			assertTrue(s.verify(sig));
		}
		// In the other direction a JDK SHA1withRSA signature must verify through the client with
		// each form of the public key.
		Signature s = Signature.getInstance("SHA1withRSA");
		s.initSign(jdkPriv);
		s.update(MSG);
		byte[] jdkSig = s.sign();
		assertTrue(client.verify(Code.SHA1_RSA, "sig-pub", MSG, jdkSig));
		assertTrue(client.verify(Code.SHA1_RSA, kp.getPublic(), MSG, jdkSig));
		assertTrue(client.verify(Code.SHA1_RSA, kp.getPublic().getEncoded(), MSG, jdkSig));
		assertFalse(client.verify(Code.SHA1_RSA, "sig-pub", "changed".getBytes(), jdkSig));
		// The same signature fails under the SHA-256 code, so the hash in the code has to match
		// the one used to sign.
		assertFalse(client.verify(Code.SHA256_RSA, kp.getPublic(), MSG, jdkSig));

		KeyPair kcdsa = client.generateKeyPair(Code.SHA256_KCDSA);
		byte[] sig = client.sign(Code.SHA256_KCDSA, kcdsa.getPrivate(), MSG);
		assertTrue(client.verify(Code.SHA256_KCDSA, kcdsa.getPublic(), MSG, sig));
		assertFalse(client.verify(Code.SHA256_KCDSA, kcdsa.getPublic(), "changed".getBytes(), sig));
		// A key made under SHA256_KCDSA is stored and used under the plain KCDSA code, and its
		// signature still verifies.
		assertTrue(client.storePrivateKey(Code.KCDSA, "kcdsa-sig", kcdsa.getPrivate(), 0, DATE, null));
		assertTrue(client.verify(Code.KCDSA, kcdsa.getPublic().getEncoded(), MSG, client.sign(Code.KCDSA, "kcdsa-sig", MSG)));
		// HAS160_KCDSA signing gives null and sets error code 6, though the key is a KCDSA key.
		assertNull(client.sign(Code.HAS160_KCDSA, kcdsa.getPrivate(), MSG));
		assertEquals(6, client.getCurrentErrorCode());
	}

	@Test
	void certificates() throws Exception {
		// The two resources must be a certificate and the PKCS#8 private key for its public key;
		// every check in this test depends on that pairing.
		byte[] certDer = resource("test-cert.der");
		byte[] keyDer = resource("test-key.der");
		X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new java.io.ByteArrayInputStream(certDer));

		assertTrue(client.storeCertificate("cert", cert, 0, DATE, null));
		paccelCertificate stored = client.getStoredpaccelCertificate("cert");
		assertEquals(cert, stored.cert);
		// The same certificate is also stored from DER bytes under a second name, so both input
		// forms are covered.
		assertTrue(client.storeCertificate("cert-der", certDer, 0, DATE, null));

		// Certificate encryption, by name or by certificate object, must be undone by the private
		// key.
		assertArrayEquals(MSG, client.privateDecrypt(RSA_PKCS1, keyDer, client.certificateEncrypt(RSA_PKCS1, "cert", MSG)));
		assertArrayEquals(MSG, client.privateDecrypt(RSA_PKCS1, keyDer, client.certificateEncrypt(RSA_PKCS1, cert, MSG)));
		// Data encrypted with the private key must decrypt with the certificate, by name or as
		// DER.
		byte[] enc = client.privateEncrypt(RSA_PKCS1, keyDer, MSG);
		assertArrayEquals(MSG, client.certificateDecrypt(RSA_PKCS1, "cert-der", enc));
		assertArrayEquals(MSG, client.certificateDecrypt(RSA_PKCS1, certDer, enc));

		byte[] sig = client.sign(Code.SHA256_RSA, keyDer, MSG);
		assertTrue(client.verifyByCertificate(Code.SHA256_RSA, "cert", MSG, sig));
		assertTrue(client.verifyByCertificate(Code.SHA256_RSA, cert, MSG, sig));
		assertFalse(client.verifyByCertificate(Code.SHA256_RSA, certDer, "changed".getBytes(), sig));
	}

	@Test
	void anyData() {
		byte[] data = { 0, 1, 2, 3, (byte) 0xFF };
		// A 14-digit end date is stored and comes back unchanged.
		assertTrue(client.storeAnyData("any", data, 0, DATE, "20301231000000"));
		paccelAnyData stored = client.getStoredpaccelAnyData("any");
		assertArrayEquals(data, stored.anydata);
		assertEquals("20301231000000", stored.endDate);
		// Storing again under a name already in use is refused, even with a different end date.
		assertFalse(client.storeAnyData("any", data, 0, DATE, null));
	}

	@Test
	void verifiers() throws Exception {
		byte[] keyDer = resource("test-key.der");
		PrivateKey priv = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyDer));
		PublicKey pub = CertificateFactory.getInstance("X.509").generateCertificate(new java.io.ByteArrayInputStream(resource("test-cert.der"))).getPublicKey();
		// RSAVerifier takes the bare hash name, so "SHA1" and "SHA256" pair with the JDK names
		// "SHA1withRSA" and "SHA256withRSA".
		for (String alg : new String[] { "SHA1", "SHA256" }) {
			Signature s = Signature.getInstance(alg + "withRSA");
			s.initSign(priv);
			s.update(MSG);
			byte[] sig = s.sign();
			assertTrue(RSAVerifier.verify(alg, pub, MSG, sig));
			assertFalse(RSAVerifier.verify(alg, pub, "changed".getBytes(), sig));
		}
		// A 128-byte signature of zero bytes must be refused.
		assertFalse(RSAVerifier.verify("SHA-256", pub, MSG, new byte[128]));

		// the project's classes in a jar with no signature in its manifest are refused
		assertFalse(JarVerifier.verify("/com/lordara/paccel/INISAFEPaccelClient.class"));
		// JarVerifier's code source gives the root of the compiled classes, which becomes the
		// jar's content.
		Path classes = Paths.get(JarVerifier.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		// The temporary jar is removed when the JVM exits.
		File jar = File.createTempFile("unsigned", ".jar");
		jar.deleteOnExit();
		// The manifest holds only its version, so the jar has no signature data.
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().putValue("Manifest-Version", "1.0");
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest); Stream<Path> files = Files.walk(classes)) {
			for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				// Entry names are paths relative to the classes root with '/' separators, as jar
				// entries require.
				out.putNextEntry(new JarEntry(classes.relativize(f).toString().replace(File.separatorChar, '/')));
				out.write(Files.readAllBytes(f));
			}
			// A last entry holding a single byte checks that getJarData keeps even a one-byte
			// entry's content.
			out.putNextEntry(new JarEntry("one-byte"));
			out.write('1');
		}
		// the data it hashes holds every byte of each entry, a one-byte entry too
		Method jarData = JarVerifier.class.getDeclaredMethod("getJarData", String.class);
		// getJarData is private and static, so it is reached through reflection and invoked with a
		// null target.
		jarData.setAccessible(true);
		// ISO-8859-1 turns each byte into one char, so endsWith checks raw bytes: the entry name
		// followed by its content '1'.
		assertTrue(new String((byte[]) jarData.invoke(null, jar.getPath()), StandardCharsets.ISO_8859_1).endsWith("one-byte1"));
		// The Bouncy Castle location goes on the loader's path because the loader has no parent to
		// find it through.
		URL bc = BouncyCastleProvider.class.getProtectionDomain().getCodeSource().getLocation();
		// With a null parent, JarVerifier and the project classes load only from the unsigned jar,
		// so the verifier runs from inside that jar.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL(), bc }, null)) {
			Class<?> verifier = loader.loadClass(JarVerifier.class.getName());
			assertEquals(Boolean.FALSE, verifier.getMethod("verify", String.class).invoke(null, "/com/lordara/paccel/INISAFEPaccelClient.class"));
		}
	}
}
