// Stand-in for the crypto daemon (see CryptoDaemon): the cryptography it serves, read off the algID's bits
// as Code.java lays them out, done by Bouncy Castle and the JDK.
package stub;

import com.lordara.paccel.Code;

import stub.CryptoDaemon.Fail;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.DefaultBufferedBlockCipher;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.Mac;
import org.bouncycastle.crypto.digests.MD5Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA224Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.digests.SHA384Digest;
import org.bouncycastle.crypto.digests.SHA512Digest;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.engines.ARIAEngine;
import org.bouncycastle.crypto.engines.BlowfishEngine;
import org.bouncycastle.crypto.engines.DESEngine;
import org.bouncycastle.crypto.engines.DESedeEngine;
import org.bouncycastle.crypto.engines.RC2Engine;
import org.bouncycastle.crypto.engines.RC4Engine;
import org.bouncycastle.crypto.engines.RC532Engine;
import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.macs.CBCBlockCipherMac;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.modes.CFBBlockCipher;
import org.bouncycastle.crypto.modes.OFBBlockCipher;
import org.bouncycastle.crypto.modes.SICBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.crypto.params.RC5Parameters;
import org.bouncycastle.util.encoders.Hex;

import java.io.ByteArrayInputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;

final class Crypto {
	static final int RSA = 1, KCDSA = 2;
	private static final String[] HASHES = { "MD5", "SHA-1", "SHA-256", "SHA-384", "SHA-512", "SHA-224" };

	private Crypto() {
	}

	/** Bits of a KEY_SIZE code (Code.getKeySize), or the default when the code is 0. */
	static int bits(int keySizeCode, int defaultBits) throws Fail {
		if (keySizeCode == 0) {
			return defaultBits;
		}
		try {
			return Integer.parseInt(Code.getKeySize(keySizeCode).replace("bit", ""));
		} catch (NumberFormatException e) {
			throw new Fail(0x07);
		}
	}

	private static int top(int algID) {
		return algID >>> 24;
	}

	/** The block cipher of a cipher top byte (0x10..0x18). */
	private static BlockCipher engine(int top) throws Fail {
		switch (top) {
		case 0x10: return new DESEngine();
		case 0x11: return new DESedeEngine();
		case 0x12: return AESEngine.newInstance();
		case 0x13: return new SEEDEngine();
		case 0x14: return new ARIAEngine();
		case 0x15: return new BlowfishEngine();
		case 0x16: return new RC2Engine();
		case 0x18: return new RC532Engine();
		default: throw new Fail(0x06);
		}
	}

	/** Digest of a hash top byte (0x20..0x25). */
	private static Digest digest(int top) throws Fail {
		switch (top) {
		case 0x20: return new MD5Digest();
		case 0x21: return new SHA1Digest();
		case 0x22: return SHA256Digest.newInstance();
		case 0x23: return new SHA384Digest();
		case 0x24: return new SHA512Digest();
		case 0x25: return new SHA224Digest();
		default: throw new Fail(0x06);
		}
	}

	/** Key length in bytes: from the KEY_SIZE code, else the algorithm's *_DEFAULT_KEY_SIZE in Code. */
	static int keyLength(int algID) throws Fail {
		int top = top(algID);
		if (top >= 0x30 && top <= 0x35) {
			return (algID & 0xFF) == 0 ? digest(top - 0x10).getDigestSize() : bits(algID & 0xFF, 0) / 8;
		}
		int cipher = top >= 0x40 ? top - 0x30 : top;
		int[] defaults = { Code.DES_DEFAULT_KEY_SIZE, Code.TDES_DEFAULT_KEY_SIZE, Code.AES_DEFAULT_KEY_SIZE,
				Code.SEED_DEFAULT_KEY_SIZE, Code.ARIA_DEFAULT_KEY_SIZE, Code.BLOWFISH_DEFAULT_KEY_SIZE,
				Code.RC2_DEFAULT_KEY_SIZE, Code.RC4_DEFAULT_KEY_SIZE, Code.RC5_DEFAULT_KEY_SIZE };
		if (cipher < 0x10 || cipher > 0x18) {
			throw new Fail(0x07);
		}
		int code = (algID & 0xFF) != 0 ? algID & 0xFF : defaults[cipher - 0x10];
		int bits = bits(code, 0);
		// DES keys carry a parity bit a byte: 56, 112 and 168 bits take 8, 16 and 24 bytes
		return cipher <= 0x11 ? bits / 7 : bits / 8;
	}

	static int ivLength(int algID) throws Fail {
		int top = top(algID);
		return top >= 0x10 && top <= 0x18 && top != 0x17 ? engine(top).getBlockSize() : 16;
	}

	/** Encrypts or decrypts with a block cipher (RC4 as a stream); an empty or null iv means zeros. */
	static byte[] cipher(int algID, byte[] key, byte[] iv, byte[] data, boolean encrypt) throws Fail {
		int top = top(algID);
		if (top == 0x17) {
			RC4Engine rc4 = new RC4Engine();
			rc4.init(encrypt, new KeyParameter(key));
			byte[] out = new byte[data.length];
			rc4.processBytes(data, 0, data.length, out, 0);
			return out;
		}
		BlockCipher engine = engine(top);
		int blockBits = engine.getBlockSize() * 8;
		int mode = (algID >>> 16) & 0xFF;
		int[] feedback = { blockBits, 1, 8, 16, 32, 64, 128 };
		int bits = (mode & 0x0F) < feedback.length ? feedback[mode & 0x0F] : 0;
		if ((mode >> 4 == 3 || mode >> 4 == 4) && (bits % 8 != 0 || bits > blockBits)) {
			throw new Fail(0x07);
		}
		BlockCipher modeCipher;
		switch (mode >> 4) {
		case 0:
		case 2: modeCipher = CBCBlockCipher.newInstance(engine); break;
		case 1: modeCipher = engine; break;
		case 3: modeCipher = CFBBlockCipher.newInstance(engine, bits); break;
		case 4: modeCipher = new OFBBlockCipher(engine, bits); break;
		case 8: modeCipher = SICBlockCipher.newInstance(engine); break;
		default: throw new Fail(0x07);
		}
		BufferedBlockCipher c = (algID & Code.PKCS5_PADDING) != 0 ? new PaddedBufferedBlockCipher(modeCipher, new PKCS7Padding())
				: new DefaultBufferedBlockCipher(modeCipher);
		CipherParameters params = top == 0x18 ? new RC5Parameters(key, 12) : new KeyParameter(key);
		if (modeCipher != engine) {
			params = new ParametersWithIV(params, iv != null && iv.length > 0 ? iv : new byte[engine.getBlockSize()]);
		}
		try {
			c.init(encrypt, params);
			byte[] out = new byte[c.getOutputSize(data.length)];
			int n = c.processBytes(data, 0, data.length, out, 0);
			n += c.doFinal(out, n);
			return Arrays.copyOf(out, n);
		} catch (Exception e) {
			throw new Fail(0xFC);
		}
	}

	static byte[] hash(int algID, byte[] msg) throws Fail {
		Digest d = digest(top(algID));
		byte[] out = new byte[d.getDigestSize()];
		d.update(msg, 0, msg.length);
		d.doFinal(out, 0);
		return out;
	}

	/** HMAC for the HMAC_* ids, the block cipher's CBC-MAC for the *_MAC ids. */
	static byte[] mac(int algID, byte[] key, byte[] msg) throws Fail {
		int top = top(algID);
		Mac mac;
		if (top >= 0x30 && top <= 0x35) {
			mac = new HMac(digest(top - 0x10));
		} else if (top >= 0x40 && top <= 0x44) {
			BlockCipher engine = engine(top - 0x30);
			mac = new CBCBlockCipherMac(engine, engine.getBlockSize() * 8);
		} else {
			throw new Fail(0x06);
		}
		mac.init(new KeyParameter(key));
		mac.update(msg, 0, msg.length);
		byte[] out = new byte[mac.getMacSize()];
		mac.doFinal(out, 0);
		return out;
	}

	static PublicKey publicKey(byte[] der) throws Exception {
		return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
	}

	static PrivateKey privateKey(byte[] der) throws Exception {
		return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
	}

	static X509Certificate certificate(byte[] der) throws Exception {
		return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
	}

	/**
	 * RSA with PKCS#1 v1.5, OAEP for the RSAES_OAEP modes. Encrypting with the private key and decrypting
	 * with the public key is the PKCS#1 type 1 pair.
	 */
	static byte[] rsa(int algID, Key key, byte[] data, boolean encrypt) throws Exception {
		int mode = (algID >>> 16) & 0xFF;
		String padding = mode == 0x51 ? "OAEPWithSHA-1AndMGF1Padding" : mode == 0x52 ? "OAEPWithSHA-256AndMGF1Padding" : "PKCS1Padding";
		Cipher c = Cipher.getInstance("RSA/ECB/" + padding);
		c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, key);
		return c.doFinal(data);
	}

	/** RSA for 0x01 and the *_RSA ids, KCDSA for 0x03 and the *_KCDSA ids. */
	static int signatureFamily(int algID) throws Fail {
		int top = top(algID);
		if (top == 0x01 || (top >= 0x50 && top <= 0x55)) {
			return RSA;
		}
		if (top == 0x03 || (top >= 0x59 && top <= 0x5E)) {
			return KCDSA;
		}
		throw new Fail(0x07);
	}

	/** The hash of a signature id; plain KCDSA signs with SHA-256, HAS-160 is not served. */
	private static String signatureHash(int algID) throws Fail {
		int top = top(algID);
		if (top == 0x03) {
			return "SHA-256";
		}
		if ((top >= 0x50 && top <= 0x55) || (top >= 0x5A && top <= 0x5E)) {
			return HASHES[top >= 0x59 ? top - 0x59 : top - 0x50];
		}
		throw new Fail(top == 0x59 ? 0x06 : 0x07);
	}

	static byte[] sign(int algID, byte[] privateDer, byte[] msg) throws Exception {
		String hash = signatureHash(algID);
		if (signatureFamily(algID) == KCDSA) {
			return Kcdsa.sign(hash, privateDer, msg);
		}
		Signature s = Signature.getInstance(hash.replace("-", "") + "withRSA");
		s.initSign(privateKey(privateDer));
		s.update(msg);
		return s.sign();
	}

	static boolean verify(int algID, byte[] publicDer, byte[] msg, byte[] signature) throws Exception {
		String hash = signatureHash(algID);
		if (signatureFamily(algID) == KCDSA) {
			return Kcdsa.verify(hash, publicDer, msg, signature);
		}
		Signature s = Signature.getInstance(hash.replace("-", "") + "withRSA");
		s.initVerify(publicKey(publicDer));
		s.update(msg);
		try {
			return s.verify(signature);
		} catch (Exception e) {
			return false;
		}
	}

	/** Known-answer test: AES-128 (FIPS-197 C.1), SHA-256 and SHA-1 of "abc". */
	static boolean selfTest() {
		try {
			byte[] aes = cipher(Code.AES | Code.ECB | Code.KEY_SIZE_128_BIT, Hex.decode("000102030405060708090a0b0c0d0e0f"), null,
					Hex.decode("00112233445566778899aabbccddeeff"), true);
			byte[] abc = "abc".getBytes("US-ASCII");
			return MessageDigest.isEqual(aes, Hex.decode("69c4e0d86a7b0430d8cdb78070b4c55a"))
					&& MessageDigest.isEqual(hash(Code.SHA256, abc), Hex.decode("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad"))
					&& MessageDigest.isEqual(hash(Code.SHA1, abc), Hex.decode("a9993e364706816aba3e25717850c26c9cd0d89d"));
		} catch (Exception e) {
			return false;
		}
	}
}
