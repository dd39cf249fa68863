/*
 * Encodes RSA, KCDSA and symmetric keys as DER and decodes them again, and walks raw DER bytes by
 * offset. RSA and KCDSA keys are encoded by passing their parts to the package's key impl classes
 * and taking getEncoded. Decoding hands the bytes to those classes' byte-array constructors.
 * Symmetric keys use Bouncy Castle's OCTET STRING and SEQUENCE types. Every decode returns null
 * instead of throwing, and so does every encode that wraps its work in try. The offset helpers
 * read the tag byte and then a short or long form length, and assume the whole element lies inside
 * the array.
 */
package com.lordara.paccel;

import com.lordara.paccel.kcdsa.KCDSAPrivateKey;
import com.lordara.paccel.kcdsa.KCDSAPrivateKeyImpl;
import com.lordara.paccel.kcdsa.KCDSAPublicKey;
import com.lordara.paccel.kcdsa.KCDSAPublicKeyImpl;
import com.lordara.paccel.rsa.RSAPrivateCrtKeyImpl;
import com.lordara.paccel.rsa.RSAPublicKeyImpl;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;

import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

/**
 * 키 정보의 DER 인코딩/디코딩과 ASN.1 요소 탐색을 담당한다.
 */
public class ASN1Util {

	/**
	 * One-byte universal DER tags; the tests compare encodeSymmetricKey's first byte with
	 * SEQUENCE_TYPE.
	 */
	public static final byte[] SEQUENCE_TYPE = { 0x30 };
	public static final byte[] INTEGER_TYPE = { 0x02 };
	public static final byte[] OBJECT_IDENTIFIER_TYPE = { 0x06 };
	public static final byte[] OCTET_STRING_TYPE = { 0x04 };
	public static final byte[] BITSTRING_TYPE = { 0x03 };

	/**
	 * 길이 값을 DER 길이 바이트로 변환한다. 127 이하는 한 바이트, 그 이상은 0x80|바이트수 뒤에 길이를 둔다.
	 */
	public static byte[] getDERLength(int length) {
		// Values up to 127 use the short form, a single byte with the high bit clear.
		if (length < 0x80) {
			return new byte[] { (byte) length };
		}
		int count = 0;
		// Counts the bytes the value needs: 300 shifts to 1 and then 0, so count is 2.
		for (int v = length; v > 0; v >>>= 8) {
			count++;
		}
		byte[] der = new byte[count + 1];
		// The high bit marks the long form, and the low bits hold how many length bytes follow.
		der[0] = (byte) (0x80 | count);
		// Fills the array from the end, one low byte per shift, so 300 becomes 0x82 0x01 0x2C.
		for (int i = count; i > 0; i--, length >>>= 8) {
			der[i] = (byte) length;
		}
		return der;
	}

	// offset 위치 요소의 내용 길이
	private static int getLength(byte[] data, int offset) {
		// The byte after the tag is the length itself when it is below 0x80; otherwise its low
		// seven bits give the number of length bytes that follow.
		int first = data[offset + 1] & 0xFF;
		if (first < 0x80) {
			return first;
		}
		int length = 0;
		for (int i = 0; i < (first & 0x7F); i++) {
			// Reads big-endian: for 82 01 2C the loop runs twice, giving 1 and then (1 << 8) |
			// 0x2C = 300.
			length = (length << 8) | (data[offset + 2 + i] & 0xFF);
		}
		return length;
	}

	/**
	 * offset 위치 요소의 내용(태그와 길이 다음)이 시작되는 위치를 반환한다.
	 */
	public static int getASN1ElementDataPointer(byte[] data, int offset) {
		int first = data[offset + 1] & 0xFF;
		// Skips the tag and the first length byte, plus the extra length bytes in long form; 30 82
		// 01 2C at offset 0 gives 4.
		return offset + 2 + (first < 0x80 ? 0 : (first & 0x7F));
	}

	/**
	 * offset 위치 요소 다음 요소의 위치를 반환한다.
	 */
	public static int nextASN1ElementPointer(byte[] data, int offset) {
		// Content start plus content length lands on the next element's tag byte.
		return getASN1ElementDataPointer(data, offset) + getLength(data, offset);
	}

	/**
	 * offset 위치 요소의 내용을 반환한다.
	 */
	public static byte[] getASN1ElementData(byte[] data, int offset) {
		int start = getASN1ElementDataPointer(data, offset);
		// If the stated length runs past the array, arraycopy throws rather than returning a short
		// result.
		byte[] raw = new byte[getLength(data, offset)];
		System.arraycopy(data, start, raw, 0, raw.length);
		return raw;
	}

	/**
	 * Rebuilds the key from modulus and exponent, so any RSAPublicKey comes out in this package's
	 * form; the tests read that form with X509EncodedKeySpec.
	 */
	public static byte[] encodeRSAPublicKey(RSAPublicKey key) {
		return new RSAPublicKeyImpl(key.getModulus(), key.getPublicExponent()).getEncoded();
	}

	public static RSAPublicKey decodeRSAPublicKey(byte[] der) {
		try {
			return new RSAPublicKeyImpl(der);
		} catch (Exception e) {
			return null;
		}
	}

	public static byte[] encodeRSAPrivateKey(RSAPrivateKey key) {
		if (!(key instanceof RSAPrivateCrtKey)) {
			// A key without CRT parts is not re-encoded and returns its own getEncoded.
			return key.getEncoded();
		}
		RSAPrivateCrtKey crt = (RSAPrivateCrtKey) key;
		return new RSAPrivateCrtKeyImpl(crt.getModulus(), crt.getPublicExponent(), crt.getPrivateExponent(),
				crt.getPrimeP(), crt.getPrimeQ(), crt.getPrimeExponentP(), crt.getPrimeExponentQ(),
				crt.getCrtCoefficient()).getEncoded();
	}

	/**
	 * Any parse failure gives null, including public key bytes passed by mistake.
	 */
	public static RSAPrivateKey decodeRSAPrivateKey(byte[] der) {
		try {
			return new RSAPrivateCrtKeyImpl(der);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Any exception while reading Y or the P, Q, G params, or while encoding, gives null.
	 */
	public static byte[] encodeKCDSAPublicKey(KCDSAPublicKey key) {
		try {
			return new KCDSAPublicKeyImpl(key.getY(), key.getParams().getP(), key.getParams().getQ(),
					key.getParams().getG()).getEncoded();
		} catch (Exception e) {
			return null;
		}
	}

	public static KCDSAPublicKey decodeKCDSAPublicKey(byte[] der) {
		try {
			return new KCDSAPublicKeyImpl(der);
		} catch (Exception e) {
			return null;
		}
	}

	public static byte[] encodeKCDSAPrivateKey(KCDSAPrivateKey key) {
		try {
			return new KCDSAPrivateKeyImpl(key.getX(), key.getY(), key.getParams().getP(), key.getParams().getQ(),
					key.getParams().getG()).getEncoded();
		} catch (Exception e) {
			return null;
		}
	}

	public static KCDSAPrivateKey decodeKCDSAPrivateKey(byte[] der) {
		try {
			return new KCDSAPrivateKeyImpl(der);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * SEQUENCE { OCTET STRING key, OCTET STRING iv } 형태로 인코딩한다. iv 가 null 이면 key 만 담는다.
	 */
	public static byte[] encodeSymmetricKey(byte[] key, byte[] iv) {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(new DEROctetString(key));
		// With a null iv the SEQUENCE holds one element, and decodeSymmetricKey reads that back
		// with a null iv.
		if (iv != null) {
			v.add(new DEROctetString(iv));
		}
		try {
			return new DERSequence(v).getEncoded();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * MAC 용 대칭키는 OCTET STRING key 로 인코딩한다.
	 */
	public static byte[] encodeSymmetricKeyForMac(byte[] key) {
		try {
			// The output is a bare OCTET STRING, not a SEQUENCE, so only decodeSymmetricKeyForMac
			// reads it; decodeSymmetricKey would return null.
			return new DEROctetString(key).getEncoded();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * @return { key, iv } (iv 가 없으면 null), 읽을 수 없으면 null
	 */
	public static byte[][] decodeSymmetricKey(byte[] der) {
		try {
			// Elements after the second are ignored, and an empty sequence throws at
			// getObjectAt(0), which gives null.
			ASN1Sequence seq = ASN1Sequence.getInstance(ASN1Primitive.fromByteArray(der));
			byte[] key = ASN1OctetString.getInstance(seq.getObjectAt(0)).getOctets();
			byte[] iv = seq.size() > 1 ? ASN1OctetString.getInstance(seq.getObjectAt(1)).getOctets() : null;
			return new byte[][] { key, iv };
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * @return { key, null }, 읽을 수 없으면 null
	 */
	public static byte[][] decodeSymmetricKeyForMac(byte[] der) {
		try {
			// The second slot is always null, which keeps the same two-slot shape as
			// decodeSymmetricKey.
			return new byte[][] { ASN1OctetString.getInstance(ASN1Primitive.fromByteArray(der)).getOctets(), null };
		} catch (Exception e) {
			return null;
		}
	}
}
