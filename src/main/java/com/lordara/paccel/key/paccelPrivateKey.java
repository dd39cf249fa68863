/*
 * Wraps a PrivateKey and encodes it through ASN1Util, choosing the encoder by the key's algorithm
 * name.
 */
package com.lordara.paccel.key;

import com.lordara.paccel.ASN1Util;
import com.lordara.paccel.kcdsa.KCDSAPrivateKey;

import java.security.PrivateKey;
import java.security.interfaces.RSAPrivateKey;

public class paccelPrivateKey extends paccelKeyDateInfo {
	public PrivateKey keyValue = null;

	public byte[] getEncodePrivateKey(){
		// The name must be exactly "RSA", or end in "KCDSA", and the object must match the cast; a
		// null keyValue throws. Other names return null.
		if(keyValue.getAlgorithm().equals("RSA")){
			return ASN1Util.encodeRSAPrivateKey((RSAPrivateKey)keyValue);
		}else if(keyValue.getAlgorithm().endsWith("KCDSA")){
			return ASN1Util.encodeKCDSAPrivateKey((KCDSAPrivateKey)keyValue);
		}
		return null;
	}

}
