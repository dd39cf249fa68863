// Stand-in for the maker's PKCS library (com.lordara.pkcs.pkcs8.PrivateKeyInfo): a PKCS#8 PrivateKeyInfo,
// read and written with Bouncy Castle.
package com.lordara.pkcs.pkcs8;

import com.lordara.asn1.useful.AlgorithmID;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

import java.io.IOException;

public class PrivateKeyInfo {
	private AlgorithmIdentifier algorithm;
	private byte[] privateKey;

	public PrivateKeyInfo() {
	}

	public PrivateKeyInfo(byte[] der) {
		org.bouncycastle.asn1.pkcs.PrivateKeyInfo info = org.bouncycastle.asn1.pkcs.PrivateKeyInfo.getInstance(der);
		algorithm = info.getPrivateKeyAlgorithm();
		privateKey = info.getPrivateKey().getOctets();
	}

	public String getAlgorithm() {
		return algorithm.getAlgorithm().getId();
	}

	public byte[] getPrivateKey() {
		return privateKey;
	}

	public void setPrivateKeyAlgorithm(AlgorithmID algorithm) {
		this.algorithm = algorithm.toAlgorithmIdentifier();
	}

	public void setPrivateKey(byte[] key) {
		privateKey = key;
	}

	public byte[] getEncoded() throws IOException {
		return new org.bouncycastle.asn1.pkcs.PrivateKeyInfo(algorithm, ASN1Primitive.fromByteArray(privateKey))
				.getEncoded(ASN1Encoding.DER);
	}
}
