// Stand-in for the crypto daemon (see CryptoDaemon): its own KCDSA, after the public standard's shape.
// p, q, g as for DSA; x in [1, q-1]; y = g^(x^-1 mod q) mod p. Sign: W = g^k mod p, R = H(W), Z = H(y),
// E = (R xor H(Z || M)) mod q, S = x(k - E) mod q, signature R || S. Verify: H(y^S g^E mod p) = R.
// Keys use the client's KCDSA encoding (OID 1.2.410.200004.1.21, parameters p, q, g; y in a BIT STRING,
// x in an OCTET STRING), read and written with Bouncy Castle.
package stub;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.generators.DSAParametersGenerator;
import org.bouncycastle.crypto.params.DSAParameterGenerationParameters;
import org.bouncycastle.crypto.params.DSAParameters;
import org.bouncycastle.util.BigIntegers;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Kcdsa {
	private static final ASN1ObjectIdentifier OID = new ASN1ObjectIdentifier("1.2.410.200004.1.21");
	private static final SecureRandom RANDOM = new SecureRandom();
	/** Domain parameters, made once per size. */
	private static final Map<Integer, DSAParameters> GROUPS = new ConcurrentHashMap<>();

	private Kcdsa() {
	}

	private static DSAParameters group(int bits) {
		return GROUPS.computeIfAbsent(bits, b -> {
			DSAParametersGenerator gen;
			if (b <= 1024) {
				gen = new DSAParametersGenerator();
				gen.init(b, 80, RANDOM);
			} else {
				gen = new DSAParametersGenerator(SHA256Digest.newInstance());
				gen.init(new DSAParameterGenerationParameters(b, 256, 80, RANDOM));
			}
			return gen.generateParameters();
		});
	}

	/** @return { public key DER, private key DER } */
	static byte[][] generateKeyPair(int bits) throws Exception {
		DSAParameters g = group(bits);
		BigInteger x = BigIntegers.createRandomInRange(BigInteger.ONE, g.getQ().subtract(BigInteger.ONE), RANDOM);
		BigInteger y = g.getG().modPow(x.modInverse(g.getQ()), g.getP());
		AlgorithmIdentifier alg = new AlgorithmIdentifier(OID,
				new DERSequence(new ASN1Integer[] { new ASN1Integer(g.getP()), new ASN1Integer(g.getQ()), new ASN1Integer(g.getG()) }));
		return new byte[][] { new SubjectPublicKeyInfo(alg, new ASN1Integer(y)).getEncoded(),
				new PrivateKeyInfo(alg, new ASN1Integer(x)).getEncoded() };
	}

	/** @return { p, q, g } of an algorithm identifier, which must be KCDSA's */
	private static BigInteger[] params(AlgorithmIdentifier alg) {
		if (!OID.equals(alg.getAlgorithm())) {
			throw new IllegalArgumentException("not a KCDSA key");
		}
		ASN1Sequence s = ASN1Sequence.getInstance(alg.getParameters());
		return new BigInteger[] { value(s.getObjectAt(0)), value(s.getObjectAt(1)), value(s.getObjectAt(2)) };
	}

	private static BigInteger value(Object o) {
		return ASN1Integer.getInstance(o).getValue();
	}

	private static byte[] h(String hash, byte[]... parts) throws Exception {
		MessageDigest md = MessageDigest.getInstance(hash);
		for (byte[] part : parts) {
			md.update(part);
		}
		return md.digest();
	}

	private static BigInteger e(String hash, byte[] r, BigInteger y, int pLen, BigInteger q, byte[] msg) throws Exception {
		byte[] z = h(hash, BigIntegers.asUnsignedByteArray(pLen, y));
		byte[] hm = h(hash, z, msg);
		byte[] x = new byte[r.length];
		for (int i = 0; i < x.length; i++) {
			x[i] = (byte) (r[i] ^ hm[i]);
		}
		return new BigInteger(1, x).mod(q);
	}

	static byte[] sign(String hash, byte[] privateDer, byte[] msg) throws Exception {
		PrivateKeyInfo info = PrivateKeyInfo.getInstance(privateDer);
		BigInteger[] pqg = params(info.getPrivateKeyAlgorithm());
		BigInteger p = pqg[0], q = pqg[1], g = pqg[2];
		BigInteger x = value(info.parsePrivateKey());
		BigInteger y = g.modPow(x.modInverse(q), p);
		int pLen = BigIntegers.getUnsignedByteLength(p), qLen = BigIntegers.getUnsignedByteLength(q);

		BigInteger k = BigIntegers.createRandomInRange(BigInteger.ONE, q.subtract(BigInteger.ONE), RANDOM);
		byte[] r = h(hash, BigIntegers.asUnsignedByteArray(pLen, g.modPow(k, p)));
		BigInteger s = x.multiply(k.subtract(e(hash, r, y, pLen, q, msg))).mod(q);
		return CryptoDaemon.concat(r, BigIntegers.asUnsignedByteArray(qLen, s));
	}

	static boolean verify(String hash, byte[] publicDer, byte[] msg, byte[] signature) throws Exception {
		SubjectPublicKeyInfo info = SubjectPublicKeyInfo.getInstance(publicDer);
		BigInteger[] pqg = params(info.getAlgorithm());
		BigInteger p = pqg[0], q = pqg[1], g = pqg[2];
		BigInteger y = value(info.parsePublicKey());
		int pLen = BigIntegers.getUnsignedByteLength(p), qLen = BigIntegers.getUnsignedByteLength(q);
		int hLen = MessageDigest.getInstance(hash).getDigestLength();
		if (signature.length != hLen + qLen) {
			return false;
		}
		byte[] r = Arrays.copyOf(signature, hLen);
		BigInteger s = new BigInteger(1, Arrays.copyOfRange(signature, hLen, signature.length));
		if (s.compareTo(q) >= 0) {
			return false;
		}
		BigInteger w = y.modPow(s, p).multiply(g.modPow(e(hash, r, y, pLen, q, msg), p)).mod(p);
		return MessageDigest.isEqual(r, h(hash, BigIntegers.asUnsignedByteArray(pLen, w)));
	}
}
