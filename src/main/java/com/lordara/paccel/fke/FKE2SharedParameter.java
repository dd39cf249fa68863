package com.lordara.paccel.fke;

/**
 * FKE의 2 Round에서 공유된 DH 공유키와 키확인용 정보를 갖기 위한 데이터 클래스이다.
 * 
 */
public class FKE2SharedParameter {

	public byte[] sharedKey = null;/**< 2 Round에서 생산된 DH key */
	public byte[] keyConfirmationInfo = null;/**< 키확인용 정보 */
}
