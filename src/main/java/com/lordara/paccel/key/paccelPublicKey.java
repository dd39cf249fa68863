/*
 * Wraps a PublicKey and encodes it through ASN1Util, choosing the encoder by the key's algorithm
 * name.
 */
package com.lordara.paccel.key;

import com.lordara.paccel.ASN1Util;
import com.lordara.paccel.kcdsa.KCDSAPublicKey;

import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;

public class paccelPublicKey extends paccelKeyDateInfo {
	public PublicKey keyValue = null;

	public byte[] getEncodePublicKey(){
		// The name must be exactly "RSA", or end in "KCDSA", with a matching key class; anything
		// else yields null, and a null keyValue throws.
		if(keyValue.getAlgorithm().equals("RSA")){
			return ASN1Util.encodeRSAPublicKey((RSAPublicKey)keyValue);
		}else if(keyValue.getAlgorithm().endsWith("KCDSA")){
			return ASN1Util.encodeKCDSAPublicKey((KCDSAPublicKey)keyValue);
		}
		return null;
	}
}
