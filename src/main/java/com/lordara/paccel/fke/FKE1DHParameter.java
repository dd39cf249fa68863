package com.lordara.paccel.fke;

import java.math.BigInteger;

/**
 * FKE의 1 Round에서 Diffie-Hellman 숫자들과 소수를 저장하기 위한 데이터 클래스이다.
 * 
 */
public class FKE1DHParameter {
	
	public BigInteger generator = null; /**< DH 생성원 */
	public BigInteger primeModulus = null;  /**< DH 소수 */
}
