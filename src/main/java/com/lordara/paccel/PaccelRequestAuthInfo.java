package com.lordara.paccel;

/**
 * 데몬 접속 시 발생하는 사용자 인증정보를 처리한다. 
 */
public class PaccelRequestAuthInfo {

    /**
     * 계정번호 정보를 설정한다.
     */
    public byte[] userID = null;

    /**
     * 난수 정보가 저장된다.
     */
    public byte[] random = null;

    /**
     * 계정 인증 정보(MAC) 정보가 저장된다.
     */
    public byte[] mac = null;

    /**
     * 대칭키 정보를 설정한다.
     */
    public byte[] key = null;

    /**
     * 초기 벡터(IV) 정보를 설정한다.
     */
    public byte[] iv = null;

    /**
     * 사용자가 데몬에 보낼 요청 매개변수들의 암호 모드를 저장한다.
     */
    public int packetEncryptMode = 3;
}
