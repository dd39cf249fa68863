// Stand-in for the maker's ASN.1 library (com.lordara.asn1.useful.PublicKeyInfo): an X.509
// SubjectPublicKeyInfo, read and written with Bouncy Castle.
package com.lordara.asn1.useful;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

import java.io.IOException;

public class PublicKeyInfo {
	private String algName;
	private ASN1Encodable algParameter;
	private byte[] publicKey;

	public PublicKeyInfo() {
	}

	public PublicKeyInfo(byte[] der) {
		SubjectPublicKeyInfo info = SubjectPublicKeyInfo.getInstance(der);
		algName = info.getAlgorithm().getAlgorithm().getId();
		algParameter = info.getAlgorithm().getParameters();
		publicKey = info.getPublicKeyData().getOctets();
	}

	public String getAlg() {
		return algName;
	}

	public byte[] getPublicKeyAsByteArray() {
		return publicKey;
	}

	public void setAlgName(String oid) {
		algName = oid;
	}

	public void setAlgParameter(ASN1Encodable parameter) {
		algParameter = parameter;
	}

	public void setPublicKey(byte[] key) {
		publicKey = key;
	}

	public byte[] getEncoded() throws IOException {
		return new SubjectPublicKeyInfo(new AlgorithmID(algName, algParameter).toAlgorithmIdentifier(), publicKey)
				.getEncoded(ASN1Encoding.DER);
	}
}
