package com.lordara.paccel;

import com.lordara.paccel.exceptions.PaccelException;
import com.lordara.paccel.util.CryptoUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Paccel 데몬에 전달할 요청 코드 정보를 담고 있다.
 */
public class PaccelRequest {

    /**
     * 데몬에 전달할 명령 플래그를 설정한다.
     */
    public byte cmd = 0;

    /**
     * 사용자 정의 id
     */
    public int algID = 0;

    /**
     * 사용자가 데몬에 보낼 요청 매개변수들이 저장된다.
     */
    public byte[][] params = null;

    public String version;

    public PaccelRequest(){}

    public PaccelRequest(byte cmd, int algID, byte[][] params) {
    	this(cmd, algID, params, PaccelProtocolVersion.V001);
    }
    
    /**
     * 인수 4개로 PaccelRequest 를 초기화한다.
     *
     * @param cmd 명령 플래그를 설정한다.
     * @param algID 사용자 ID를 설정한다.
     * @param params 사용자가 데몬에 보낼 요청 매개변수들이 저장된다.
     * @param version 프로토콜 버전
     */
    public PaccelRequest(byte cmd, int algID, byte[][] params, String version) {
        this.cmd = cmd;
        this.algID = algID;
        this.params = params;
        this.version = version;
    }

    /**
     * 사용자 id, 암호를 입력받아 사용자 인증 정보를 생성한다.
     *
     * @param userID 사용자 id를 설정한다.
     * @param userPWD 사용자 암호 정보를 설정한다.
     * @return 생성된 사용자 인증 정보(실패시 null)
     */
    public static PaccelRequestAuthInfo generateKeyIvMac(byte[] userID, byte[] userPWD) {
        return generateKeyIvMac(userID, userPWD, 0);
    }

    /**
     * 사용자 id, 암호, 암호 모드를 입력받아 사용자 인증 정보를 생성한다.
     *
     * @param userID 사용자 id를 설정한다.
     * @param userPWD 사용자 암호 정보를 설정한다.
     * @param packetEncryptMode 암호 모드를 설정한다.
     * @return 생성된 사용자 인증 정보(실패시 null)
     */
    public static PaccelRequestAuthInfo generateKeyIvMac(byte[] userID, byte[] userPWD, int packetEncryptMode) {
        return generateKeyIvMac(userID, userPWD, packetEncryptMode, PaccelProtocolVersion.V001); 
    }

    /**
     * 사용자 id, 암호, 암호 모드를 입력받아 사용자 인증 정보를 생성한다.
     *
     * @param userID 사용자 id를 설정한다.
     * @param userPWD 사용자 암호 정보를 설정한다.
     * @param packetEncryptMode 암호 모드를 설정한다.
     * @param version 프로토콜 버전
     * @return 생성된 사용자 인증 정보(실패시 null)
     */
    public static PaccelRequestAuthInfo generateKeyIvMac(byte[] userID, byte[] userPWD, int packetEncryptMode, String version) {
        if(userID == null || userPWD == null)
            return null;

        PaccelRequestAuthInfo auth = new PaccelRequestAuthInfo();
        auth.userID = userID;

        byte[] buf = new byte[userID.length + userPWD.length];
        System.arraycopy(userID, 0, buf, 0, userID.length);
        System.arraycopy(userPWD, 0, buf, userID.length, userPWD.length);

        auth.random = new SimpleDateFormat("yyyyMMddHHmmss")
                            .format(new Date()).getBytes();

        auth.packetEncryptMode = packetEncryptMode;

        byte[] rand = null;
        byte[] tmp = new CryptoUtil().SHA("SHA512", buf);

        buf = new byte[tmp.length + auth.random.length];
        System.arraycopy(tmp, 0, buf, 0, tmp.length);
        System.arraycopy(auth.random, 0, buf, tmp.length, auth.random.length);

        if(version.equals(PaccelProtocolVersion.V001)) {
            rand = new CryptoUtil().SHA("SHA256", buf);
            auth.mac = new CryptoUtil().SHA("SHA256", rand);
        } else if(version.equals(PaccelProtocolVersion.V002)) {
            rand = new CryptoUtil().SHA("SHA512", buf);
            auth.mac = new CryptoUtil().SHA("SHA512", rand);
        }
        
        switch(packetEncryptMode) {
            case Code.PACKET_NO_ENCRYPT:
                auth.key = null;
                auth.iv = null;
                break;
            case Code.PACKET_XOR_ENCRYPT:
                auth.key = new byte[Code.XOR_KEY_SIZE];
                auth.iv = null;
                System.arraycopy(rand, 0, auth.key, 0, auth.key.length);
                break;
            case Code.PACKET_TDES_ENCRYPT:
                auth.key = new byte[Code.TDES168_KEY_SIZE];
                auth.iv = new byte[Code.TDES_IV_SIZE];
                System.arraycopy(rand, 0, auth.key, 0, auth.key.length);
                System.arraycopy(rand, auth.key.length, auth.iv, 0, auth.iv.length);
                break;
            case Code.PACKET_SEED_ENCRYPT:
                auth.key = new byte[Code.SEED_KEY_SIZE];
                auth.iv = new byte[Code.SEED_IV_SIZE];
                System.arraycopy(rand, 0, auth.key, 0, auth.key.length);
                System.arraycopy(rand, auth.key.length, auth.iv, 0, auth.iv.length);
                break;
            case Code.PACKET_AES128_ENCRYPT:
                auth.key = new byte[Code.AES128_KEY_SIZE];
                auth.iv = new byte[Code.AES_IV_SIZE];
                System.arraycopy(rand, 0, auth.key, 0, auth.key.length);
                System.arraycopy(rand, auth.key.length, auth.iv, 0, auth.iv.length);
                break;
            case Code.PACKET_ARIA128_ENCRYPT:
                auth.key = new byte[Code.ARIA128_KEY_SIZE];
                auth.iv = new byte[Code.ARIA_IV_SIZE];
                System.arraycopy(rand, 0, auth.key, 0, auth.key.length);
                System.arraycopy(rand, auth.key.length, auth.iv, 0, auth.iv.length);
                break;
            default:
                throw new PaccelException((byte) 13,
                    "지원하지 않는 패킷 암호 모드(0 ~ 5) 값이 들어왔습니다.(입력 값 : "+packetEncryptMode+")");
        }

        return auth;
    }
}
