// Stand-in for the maker's ASN.1 library (com.lordara.asn1.DEREncoder): builds a DER structure element by
// element, as RSAPublicKeyImpl and RSAPrivateCrtKeyImpl write it; Bouncy Castle does the encoding.
package com.lordara.asn1;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERSequence;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class DEREncoder {
	private final List<ASN1EncodableVector> open = new ArrayList<>();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	private void add(org.bouncycastle.asn1.ASN1Encodable element) throws IOException {
		if (open.isEmpty()) {
			out.write(element.toASN1Primitive().getEncoded(ASN1Encoding.DER));
		} else {
			open.get(open.size() - 1).add(element);
		}
	}

	/**
	 * Opens a SEQUENCE and returns the id that endOf takes.
	 */
	public int encodeSequence() {
		open.add(new ASN1EncodableVector());
		return open.size();
	}

	public void encodeInteger(int value) throws IOException {
		add(new ASN1Integer(value));
	}

	public void encodeInteger(BigInteger value) throws IOException {
		add(new ASN1Integer(value));
	}

	/**
	 * Closes the SEQUENCE opened under this id.
	 */
	public void endOf(int id) throws IOException {
		if (id != open.size()) {
			throw new IOException("sequence " + id + " is not the innermost one");
		}
		add(new DERSequence(open.remove(id - 1)));
	}

	public byte[] toByteArray() {
		return out.toByteArray();
	}
}
