package com.lordara.paccel;

/**
 * Paccel 데몬의 응답 정보를 담고 있다.
 */
public class PaccelResponse {

    /**
     * Paccel 데몬에 전달받을 명렁 플래그를 설정한다.
     */
    public byte cmd = 0;

    /**
     * 사용자 정의 id 정보를 저장한다.
     */
    public int algID = 0;

    /**
     * Paccel 데몬으로부터 전달받은 응답코드를 저장한다.
     */
    public byte resultCode = 0;

    /**
     * Paccel 데몬으로부터 전달받은 응답정보를 저장한다.
     */
    public byte[][] params = null;

    /**
     * 전달받은 응답 정보의 hash 값을 저장한다.
     */
    public byte[] hash = null;
}
