// Stand-in for the crypto daemon (see CryptoDaemon): the FKE1 and FKE2 key exchange commands.
// FKE1: a fresh Diffie-Hellman group, y = b^z mod m, shared key y^r mod m. FKE2 with an RSA private key
// (n, d): y = 2^z mod n, shared key k = y^r mod n, confirmed by the SHA256withRSA signature of k.
package stub;

import com.lordara.paccel.Code;

import org.bouncycastle.crypto.generators.DHParametersGenerator;
import org.bouncycastle.crypto.params.DHParameters;
import org.bouncycastle.util.BigIntegers;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.PrivateKey;

final class KeyExchange {
	private static final SecureRandom RANDOM = new SecureRandom();
	private static final BigInteger TWO = BigInteger.valueOf(2);

	private KeyExchange() {
	}

	/** algID is the prime's KEY_SIZE code. @return { g, p } */
	static byte[][] dhParameters(int keySizeCode) throws Exception {
		DHParametersGenerator gen = new DHParametersGenerator();
		gen.init(Crypto.bits(keySizeCode, 512), 20, RANDOM);
		DHParameters dh = gen.generateParameters();
		return new byte[][] { dh.getG().toByteArray(), dh.getP().toByteArray() };
	}

	private static BigInteger exponent(BigInteger modulus) {
		return BigIntegers.createRandomInRange(TWO, modulus.subtract(TWO), RANDOM);
	}

	/** @return { z, y } and, with an RSA private key, the signature of y under sigAlgID */
	static byte[][] initial(int sigAlgID, byte[] b, byte[] m, byte[] rsaPrivateDer) throws Exception {
		BigInteger mod = new BigInteger(1, m);
		BigInteger z = exponent(mod);
		byte[] y = new BigInteger(1, b).modPow(z, mod).toByteArray();
		if (rsaPrivateDer.length == 0) {
			return new byte[][] { z.toByteArray(), y };
		}
		return new byte[][] { z.toByteArray(), y, Crypto.sign(sigAlgID, rsaPrivateDer, y) };
	}

	static byte[] fke1Shared(byte[] y, byte[] r, byte[] m) {
		return new BigInteger(1, y).modPow(new BigInteger(1, r), new BigInteger(1, m)).toByteArray();
	}

	static byte[][] fke2Initial(PrivateKey key) {
		BigInteger n = ((RSAPrivateKey) key).getModulus();
		BigInteger z = exponent(n);
		return new byte[][] { z.toByteArray(), TWO.modPow(z, n).toByteArray() };
	}

	static byte[][] fke2Shared(byte[] y, byte[] r, byte[] rsaPrivateDer) throws Exception {
		BigInteger n = ((RSAPrivateKey) Crypto.privateKey(rsaPrivateDer)).getModulus();
		byte[] k = new BigInteger(1, y).modPow(new BigInteger(1, r), n).toByteArray();
		return new byte[][] { k, Crypto.sign(Code.SHA256_RSA, rsaPrivateDer, k) };
	}
}
