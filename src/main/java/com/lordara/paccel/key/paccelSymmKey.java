/*
 * Raw symmetric key bytes and IV; both encoders return null until keyValue is set.
 */
package com.lordara.paccel.key;

import com.lordara.paccel.ASN1Util;

public class paccelSymmKey extends paccelKeyDateInfo {
	public byte[] keyValue = null;
	public byte[] iv = null;

	public byte[] getEncodeSymmetricKey(){
		if(keyValue != null){
			return ASN1Util.encodeSymmetricKey(keyValue, iv);
		}
		return null;
	}
	
	/**
	 * The MAC form passes only the key, leaving the IV out.
	 */
	public byte[] getEncodeSymmetricKeyForMac(){
		if(keyValue != null){
			return ASN1Util.encodeSymmetricKeyForMac(keyValue);
		}
		return null;
	}
}
