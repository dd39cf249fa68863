// Stand-in for the maker's ASN.1 library (com.lordara.asn1.DERDecoder): reads a DER structure element by
// element, as RSAPublicKeyImpl and RSAPrivateCrtKeyImpl walk it; Bouncy Castle does the parsing.
package com.lordara.asn1;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class DERDecoder {
	private final List<Enumeration<?>> open = new ArrayList<>();
	private final ASN1Primitive root;
	private boolean rootRead = false;

	public DERDecoder(byte[] der) throws IOException {
		root = ASN1Primitive.fromByteArray(der);
	}

	private Object next() throws IOException {
		if (open.isEmpty()) {
			if (rootRead) {
				throw new IOException("no more elements");
			}
			rootRead = true;
			return root;
		}
		Enumeration<?> e = open.get(open.size() - 1);
		if (!e.hasMoreElements()) {
			throw new IOException("no more elements in the sequence");
		}
		return e.nextElement();
	}

	/**
	 * Enters the next element, a SEQUENCE, and returns the id that endOf takes.
	 */
	public int decodeSequence() throws IOException {
		open.add(ASN1Sequence.getInstance(next()).getObjects());
		return open.size();
	}

	public BigInteger decodeInteger() throws IOException {
		return ASN1Integer.getInstance(next()).getValue();
	}

	public int decodeIntegerAsInt() throws IOException {
		return decodeInteger().intValueExact();
	}

	/**
	 * Leaves the sequence that decodeSequence opened under this id; unread elements are an error.
	 */
	public void endOf(int id) throws IOException {
		if (id != open.size() || open.get(id - 1).hasMoreElements()) {
			throw new IOException("sequence " + id + " not read to its end");
		}
		open.remove(id - 1);
	}
}
