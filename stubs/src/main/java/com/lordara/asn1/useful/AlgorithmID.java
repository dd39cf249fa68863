// Stand-in for the maker's ASN.1 library (com.lordara.asn1.useful.AlgorithmID): an algorithm OID and its
// parameters (none when null).
package com.lordara.asn1.useful;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

public class AlgorithmID {
	private final AlgorithmIdentifier id;

	public AlgorithmID(String oid, ASN1Encodable parameters) {
		id = new AlgorithmIdentifier(new ASN1ObjectIdentifier(oid), parameters);
	}

	public AlgorithmIdentifier toAlgorithmIdentifier() {
		return id;
	}
}
