package com.lordara.paccel.fke;

import java.math.BigInteger;

/**
 * FKE의 1 Round 초기인자 값을 위한 데이터 클래스이다.
 * 
 */
public class FKEInitialParameter{

	public BigInteger random = null; /**< random z,w */
	public BigInteger y = null; /**< y = g^z mod p */
	
	public int signAlgID = 0;
	public byte[] signatrue = null;
	
}
