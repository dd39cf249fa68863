package com.lordara.paccel;

import com.lordara.core.util.StringUtil;
import com.lordara.paccel.cipher.Aes;
import com.lordara.paccel.cipher.Aria;
import com.lordara.paccel.cipher.DESede;
import com.lordara.paccel.cipher.Seed;
import com.lordara.paccel.exceptions.PaccelException;
import com.lordara.paccel.exceptions.PaccelExceptionMessage;
import com.lordara.paccel.fke.FKE1DHParameter;
import com.lordara.paccel.fke.FKE2SharedParameter;
import com.lordara.paccel.fke.FKEInitialParameter;
import com.lordara.paccel.jar.JarVerifier;
import com.lordara.paccel.kcdsa.KCDSAPrivateKey;
import com.lordara.paccel.kcdsa.KCDSAPublicKey;
import com.lordara.paccel.key.paccelAnyData;
import com.lordara.paccel.key.paccelCertificate;
import com.lordara.paccel.key.paccelPrivateKey;
import com.lordara.paccel.key.paccelPublicKey;
import com.lordara.paccel.key.paccelSymmKey;
import com.lordara.paccel.md.SHA1;
import com.lordara.paccel.md.SHA256;
import com.lordara.paccel.pool.SocketPoolManager;
import com.lordara.paccel.util.CryptoUtil;
import com.lordara.paccel.util.Hex;
import com.lordara.paccel.util.IpValidator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Random;

/**
 * INISAFE Paccel 서버에 암호 연산 및 키 관리 요청을 전송하는 클라이언트입니다.
 */

public class INISAFEPaccelClient {

	private static boolean DEBUG = true;
	private static String VERSION = "2.0.11";
	private static String RELEASE_DATE = "2017.02.22";

	private static boolean integrityFlag = false;
	private static boolean provenPacketCipherMode = true;

	
	public static boolean printErrorFlag = true;

	public static boolean useSocketPool = false;
	
	public static boolean execeptionThrowFlag = false;

	public int timeoutMillis = 10000;
	
	private long transactionTime = 0;
	

	private int currentErrorCode = 0;
	private String currentErrorMessage = null;

	private byte[] currentRequestMessage = null;
	

	/**
	 * 프로토콜버전 정보 기본 v1 = V001
	 * */
	private String protocolVersion = PaccelProtocolVersion.V001;
	
	/**
	 * Second Server Information
	 */
	private boolean FlagSecondpaccelClient = false;
	private String[] listSecondPaccelClientIP = null;
	private String SecondPaccelClientIP = "";
	private String strSecondPaccelClientPort = "";
	private int nSecondPaccelClientIndex = 0;
	
	
	private String USER_ID;
	private String USER_PWD;

	private int PACKET_ENCRYPT_MODE;

	/** setUserInfo로 설정하고 setConnectionHost가 키, Iv, Mac 생성에 쓰는 인증정보 */
	private static String HOST_USER_ID;
	private static String HOST_USER_PWD;
	private static int HOST_PACKET_ENCRYPT_MODE;
	

	static private final SocketPoolManager instance;
	
	static {
		instance = SocketPoolManager.getInstance();
		System.out.print("\n***************************************************");
		System.out.print("\n* LORDARA PRODUCT INFO");
		System.out.print("\n***************************************************");
		System.out.print("\n- Product : INISAFE Paccel Client for Java");
		System.out.print("\n- Version : " + VERSION + " release");
		System.out.print("\n- Build Date :" + RELEASE_DATE);
		System.out.print("\n- Current Time : " + new SimpleDateFormat("yyyy/MM/dd HH:mm ss").format(new Date()));
		System.out.print("\n***************************************************");
		System.out.print("\n* Copyright(c) 1997-2014 by LORDARA");
		System.out.print("\n===================================================");
		System.out.print("\n\n");

		System.out.print("SelftTest for INISAFE Paccel Client...");

		integrityFlag = selfTest();
		if (integrityFlag) {
			System.out.println("SUCCESS!");
		} else {
			System.out.println("FAIL!");
		}
		System.out.println("");
	}
	
	/**
	 * 인증정보를 설정합니다.
	 * @param userID
	 * @param userPwd
	 * @param packetEncMode
	 */
	static public void setUserInfo(String userID, String userPwd, int packetEncMode)
	{
		HOST_USER_ID = userID;
		HOST_USER_PWD = userPwd;
		HOST_PACKET_ENCRYPT_MODE = packetEncMode;
	}
	
	/**
	 * 사용할  paccel server host 정보를 등록합니다.
	 * @param serverIP
	 * @param port
	 * @param minCnt
	 * @param maxCnt
	 * @param retryCnt
	 * @param interval
	 */
	static public void setConnectionHost(String serverIP, int port, int minCnt, int maxCnt, int retryCnt, int interval)
	{
		//key, Iv, Mac 생성
		try {
			PaccelRequest.generateKeyIvMac(HOST_USER_ID.getBytes(), HOST_USER_PWD.getBytes(), HOST_PACKET_ENCRYPT_MODE);
			instance.addResource(serverIP, port, minCnt, maxCnt, retryCnt, interval);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	static public void setLoadBalanceType(int balanceType) {
		SocketPoolManager.setLoadBalancing(balanceType);
	}
	
	static public void setActiveHost(String host, int port) {
		SocketPoolManager.setActiveHost(host, port);
	}
	
	
	static public void setAllowConnectWaitTime(int waitMillis) {
		SocketPoolManager.setAllowConnectWaitTime(waitMillis);
	}

	/**
	 * 클라이언트 클래스 생성자  
	 * Packet Encrypt Mode 는 입력하지 않을 시 0 을 사용합니다.
	 * @param userID
	 * @param userPwd
	 */
	public INISAFEPaccelClient(String userID, String userPwd) 
	{
		this(userID, userPwd, 0);
	}
	
	public INISAFEPaccelClient(String userID, String userPwd, int packetEncryptMode) 
	{
		USER_ID = userID;
		USER_PWD = userPwd;
		PACKET_ENCRYPT_MODE = packetEncryptMode;
	}
	
	
	public INISAFEPaccelClient(String serverAddress, int serverPort, int packetEncryptMode, String USER_ID, String USER_PWD)
	{
		this(serverAddress, serverPort, packetEncryptMode, USER_ID, USER_PWD, 0);
	}
	
	public INISAFEPaccelClient(String serverAddress, int serverPort, int packetEncryptMode, String USER_ID, String USER_PWD, int reConnCount) {
		this.USER_ID = USER_ID;
		this.USER_PWD = USER_PWD;
		PACKET_ENCRYPT_MODE = packetEncryptMode;
		
		try {
			instance.addResource(serverAddress, serverPort, 1, 3, reConnCount, 3000);
		} catch(Exception e) {
			e.printStackTrace();
		} 
	}
	
	public INISAFEPaccelClient(String serverAddress, String serverPort, int packetEncryptMode, String USER_ID, String USER_PWD, boolean reConnFlag) {
		this.USER_ID = USER_ID;
		this.USER_PWD = USER_PWD;
		PACKET_ENCRYPT_MODE = packetEncryptMode;
		
		try {
			instance.addResource(serverAddress, Integer.parseInt(serverPort), 1, 3, 3, 20000);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public INISAFEPaccelClient(String serverAddress, String serverPort, int packetEncryptMode, String USER_ID, String USER_PWD) {
		this(serverAddress, Integer.parseInt(serverPort), packetEncryptMode, USER_ID, USER_PWD, 3);
	}
	
	public INISAFEPaccelClient(String[] serverAddress, int packetEncryptMode, String USER_ID, String USER_PWD) {
		this.USER_ID = USER_ID;
		this.USER_PWD = USER_PWD;
		PACKET_ENCRYPT_MODE = packetEncryptMode;
		
		for(int i=0; i<serverAddress.length; i++)
		{
			String[] hp = serverAddress[i].split(":");
			int port = Integer.parseInt(hp[1]);
			try {
				instance.addResource(hp[0], port, 1, 3, 1, 3000);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	static boolean compareArray(byte[] a, byte[] b) {
		if (a == null && b == null) {
			return true;
		}
		if (a == null || b == null) {
			return false;
		}
		if (a.length != b.length) {
			return false;
		}
		for (int i = 0; i < a.length; i++) {
			if (a[i] != b[i]) {
				return false;
			}
		}
		return true;
	}

	private static boolean selfTest() {
		byte[][] SEED = {
				{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
				{ (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff },
				{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
				{ -124, 95, 120, 22, 106, 11, -23, -55, 69, 12, 9, -61, 111, -118, 56, -69 } };

		byte[][] ARIA = {
				{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
				{ (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff },
				{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
				{ (byte) 0x91, (byte) 0x84, (byte) 0x21, (byte) 0x16, (byte) 0x22, (byte) 0xc2, (byte) 0xbe, (byte) 0x38, (byte) 0xcb, (byte) 0xe0, (byte) 0x95, (byte) 0x7c, (byte) 0x12, (byte) 0x36, (byte) 0x3d, (byte) 0x96 } };

		byte[][] AES = {
				{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
				{ (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff },
				{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
				{ (byte) 0x3f, (byte) 0x5b, (byte) 0x8c, (byte) 0xc9, (byte) 0xea, (byte) 0x85, (byte) 0x5a, (byte) 0xa, (byte) 0xfa, (byte) 0x73, (byte) 0x47, (byte) 0xd2, (byte) 0x3e, (byte) 0x8d, (byte) 0x66, (byte) 0x4e } };

		byte[][] TDES = {
				{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
				{ (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff },
				{ 0, 0, 0, 0, 0, 0, 0, 0 },
				{ 0x35, 0x55, 0x50, (byte) 0xb2, 0x15, 0x0e, 0x24, 0x51 } };

		byte[][] sha1Vector = { {
				(byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff,
				(byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff },
				{ (byte) 0xef, (byte) 0xf3, (byte) 0x3c, (byte) 0x65, (byte) 0xa4, (byte) 0xf3, (byte) 0x86, (byte) 0x2c, (byte) 0x23, (byte) 0x1f, (byte) 0x9e,
						(byte) 0x4d, (byte) 0x6f, (byte) 0xef, (byte) 0xa7, (byte) 0xb3, (byte) 0x43, (byte) 0x98, (byte) 0xdb, (byte) 0xf2 } };

		byte[][] sha256Vector = {
				{ (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff,
						(byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff,
						(byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff },
				{ (byte) 0xaf, (byte) 0x96, 0x13, 0x76, (byte) 0x0f, 0x72, 0x63, 0x5f, (byte) 0xbd, (byte) 0xb4, 0x4a, 0x5a, 0x0a, 0x63, (byte) 0xc3, (byte) 0x9f,
						0x12, (byte) 0xaf, 0x30, (byte) 0xf9, 0x50, (byte) 0xa6, (byte) 0xee, 0x5c, (byte) 0x97, 0x1b, (byte) 0xe1, (byte) 0x88, (byte) 0xe8,
						(byte) 0x9c, 0x40, 0x51 } };

		byte[] msg = null;
		byte[] enc = null;

		if (!DEBUG) {
			if (!JarVerifier.verify("/com/lordara/paccel/INISAFEPaccelClient.class")) {
				System.out.println("Error : Jar verify falied.");
				return false;
			}
		}

		// SEED Cipher Algorithm Test
		byte[] key = SEED[0];
		byte[] iv = SEED[1];
		msg = SEED[2];
		enc = SEED[3];
		byte[] _enc = Seed.cfb_encrypt(128, key, iv, msg);
		if (!compareArray(enc, _enc)) {
			System.out.println("Fail : SEED encrypt test falied.");
			return false;
		}
		byte[] _msg = Seed.cfb_decrypt(128, key, iv, _enc);
		if (!compareArray(msg, _msg)) {
			System.out.println("Fail : SEED decrypt test falied.");
			return false;
		}

		// ARIA Cipher Algorithm Test
		key = ARIA[0];
		iv = ARIA[1];
		msg = ARIA[2];
		enc = ARIA[3];
		_enc = Aria.cfb_encrypt(128, key, iv, msg);
		if (!compareArray(enc, _enc)) {
			System.out.println("Fail : ARIA encrypt test falied.");
			return false;
		}
		_msg = Aria.cfb_decrypt(128, key, iv, _enc);
		if (!compareArray(msg, _msg)) {
			System.out.println("Fail : ARIA decrypt test falied.");
			return false;
		}

		// AES Cipher Algorithm Test
		key = AES[0];
		iv = AES[1];
		msg = AES[2];
		enc = AES[3];
		_enc = Aes.cfb_encrypt(128, key, iv, msg);
		if (!compareArray(enc, _enc)) {
			System.out.println("Fail : AES encrypt test falied.");
			return false;
		}
		_msg = Aes.cfb_decrypt(128, key, iv, _enc);
		if (!compareArray(msg, _msg)) {
			System.out.println("Fail : AES decrypt test falied.");
			return false;
		}

		// TDES Cipher Algorithm Test
		key = TDES[0];
		iv = TDES[1];
		msg = TDES[2];
		enc = TDES[3];
		_enc = DESede.cfb_encrypt(64, key, iv, msg);
		if (!compareArray(enc, _enc)) {
			System.out.println("Fail : TDES encrypt test falied.");
			return false;
		}
		_msg = DESede.cfb_decrypt(64, key, iv, _enc);
		if (!compareArray(msg, _msg)) {
			System.out.println("Fail : TDES decrypt test falied.");
			return false;
		}

		// SHA1 Hash Algorithm Test
		msg = sha1Vector[0];
		enc = sha1Vector[1];
		_enc = SHA1.digest(msg);
		if (!compareArray(enc, _enc)) {
			System.out.println("Fail : SHA1 Hash test falied.");
			return false;
		}

		// SHA256 Hash Algorithm Test
		msg = sha256Vector[0];
		enc = sha256Vector[1];
		_enc = SHA256.digest(msg);
		if (!compareArray(enc, _enc)) {
			System.out.println("Fail : SHA256 Hash test falied.");
			return false;
		}

		System.out.println("Ok");
		return true;
	}

	public static void changeNonProvenPacketCipherAlgMode() {
		provenPacketCipherMode = false;
	}

	//////////////////////////////////////////////////////////////////////////////////////////
	// Cipher Method
	//////////////////////////////////////////////////////////////////////////////////////////

	
	
	/**
	 * paccel server가 정상적으로 연결이 되었는지 체크 합니다
	 * @return true is successed, false is otherwise
	 */
	public boolean checkServer() {
		currentErrorCode = 0;
		currentErrorMessage = null;

		// 1~100Byte 길이의 난수를 생성합니다.
		Random rand = new Random();
		byte[] rsd = new byte[rand.nextInt(100) + 1];
		rand.nextBytes(rsd);

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) 0, 0, new byte[][] { rsd });

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되지 않았으면 FALSE를 반환합니다.
		if ((paccelRes == null) || (paccelRes.resultCode != 0) || paccelRes.params.length < 1) {

			if (paccelRes == null) {
				errorProcess((byte) -52);
			} else {
				errorProcess(paccelRes.resultCode);
			}
			// 오류 메시지 출력
			printErrorMessage(paccelRes);
			return false;
		}

		// 전송한 난수와 같으면 TRUE를 반환합니다.
		if (paccelRes.params[0].length != rsd.length) {
			return false;
		}
		for (int i = 0; i < paccelRes.params[0].length; i++) {
			if (rsd[i] != paccelRes.params[0][i]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 보낼 데이터를 대칭키로 암호화 합니다.<br>
	 * 
	 * @param algID
	 *            암호화에 사용할 알고리즘 ID
	 * @param keyID
	 *            대칭키ID
	 * @param msg
	 *            평문
	 * @return 암호문, 암호화 실패시 null을 반환합니다.<br>
	 */
	public byte[] blockEncrypt(int algID, String keyID, byte[] msg) {
		return blockEncrypt(algID, keyID, null, msg);
	}

	/**
	 * 받은 데이터를 대칭키로 복호화 합니다.<br>
	 * 
	 * @param algID
	 *            복호화에 사용할 알고리즘 ID
	 * @param keyID
	 *            keyID정보 - 대칭키id
	 * @param enc
	 *            암호문
	 * @return 복호화 실패시, null을 반환합니다.<br>
	 */
	public byte[] blockDecrypt(int algID, String keyID, byte[] enc) {
		return blockDecrypt(algID, keyID, null, enc);
	}

	/**
	 * 입력받은 정보를 대칭키로 암호화 합니다.<br>
	 * 
	 * @param algID
	 *            암호화에 사용할 알고리즘 ID
	 * @param keyID
	 *            대칭키ID
	 * @param iv
	 *            암호화 초기 벡터
	 * @param msg
	 *            평문
	 * @return 결과값, 암호화 실패시 null을 반환합니다.<br>
	 */
	public byte[] blockEncrypt(int algID, String keyID, byte[] iv, byte[] msg) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((keyID == null) || (keyID.length() == 0) || (msg == null)) {
			errorProcess((byte) 9);
			return null;
		}
		
		if(iv == null) iv = new byte[0];

		
		if (checkBlockAlgorithmID(algID) == false) {
			errorProcess((byte) 7);
			return null;
		}


		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) 16, algID, new byte[][] { keyID.getBytes(), msg, iv });

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 암호화데이터를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 0) {
			return paccelRes.params[0];
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return null;
	}

	/**
	 * 받은 데이터를 대칭키로 복호화 합니다.<br>
	 * 
	 * @param algID
	 *            AlogrithmID
	 * @param keyID
	 *            keyID정보 - 대칭키id
	 * @param iv
	 *            복호화 초기 벡터
	 * @param enc
	 *            암호문
	 * @return 복호화문, 복호화 실패시 null을 반환합니다.<br>
	 */
	public byte[] blockDecrypt(int algID, String keyID, byte[] iv, byte[] enc) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((keyID == null) || (keyID.length() == 0) || (enc == null)) {
			errorProcess((byte) 9);
			return null;
		}

		if(iv == null) iv = new byte[0];

		
		if (checkBlockAlgorithmID(algID) == false) {
			errorProcess((byte) 7);
			return null;
		}

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) 17, algID, new byte[][] { keyID.getBytes(), enc, iv });

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 복호화 메시지를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 0) {
			return paccelRes.params[0];
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return null;
	}


	/**
	 * 보낼 데이터를 대칭키로 암호화 합니다.<br>
	 * 
	 * @param algID
	 *            암호화에 사용할 알고리즘 ID
	 * @param key
	 *            대칭키
	 * @param iv
	 *            암호화 초기 벡터
	 * @param msg
	 *            평문
	 * @return 결과값, 암호화 실패시 null을 반환합니다.<br>
	 */
	public byte[] blockEncrypt(int algID, byte[] key, byte[] iv, byte[] msg) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((key == null) || (msg == null)) {
			errorProcess((byte) 9);
			return null;
		}
		
		if(iv == null) iv = new byte[0];
		
		if (checkBlockAlgorithmID(algID) == false) {
			errorProcess((byte) 7);
			return null;
		}

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) 18, algID, new byte[][] { key, msg, iv });

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 암호화데이터를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 0) {
			return paccelRes.params[0];
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return null;
	}

	/**
	 * 받은 데이터를 대칭키로 복호화 합니다.<br>
	 * 
	 * @param algID
	 *            복호화에 사용할 알고리즘 ID
	 * @param key
	 *            대칭키
	 * @param iv
	 *	    	  암호화 초기 벡터
	 * @param enc
	 *            암호문
	 * @return 복호화문, 복호화 실패시 null을 반환합니다.<br>
	 */
	public byte[] blockDecrypt(int algID, byte[] key, byte[] iv, byte[] enc) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((key == null) || (enc == null)) {
			errorProcess((byte) 9);
			return null;
		}
		
		if(iv == null) iv = new byte[0];

		if (checkBlockAlgorithmID(algID) == false) {
			errorProcess((byte) 7);
			return null;
		}

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) 19, algID, new byte[][] { key, enc, iv });

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 복호화 메시지를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 0) {
			return paccelRes.params[0];
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return null;
	}

	//////////////////////////////////////////////////////////////////////////////////////////
	// PublicKey Method
	//////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * 보낼 데이터를 공개키로 암호화 합니다.<br>
	 * 
	 * @param algID
	 *            AlogrithmID
	 * @param keyID
	 *            keyID정보
	 * @param msg
	 *            평문
	 * @return 암호문, 암호화 실패시 null을 반환합니다.<br>
	 */
	public byte[] publicEncrypt(int algID, String keyID, byte[] msg) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((keyID == null) || (keyID.length() == 0) || (msg == null)) {
			errorProcess((byte) 9);
			return null;
		}

		if (checkPublicAlgorithmID(algID) == false) {
			errorProcess((byte) 7);
			return null;
		}

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) 32, algID, new byte[][] { keyID.getBytes(), msg });

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 암호화데이터를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 0) {
			return paccelRes.params[0];
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return null;
	}

	/**
	 * 받은 데이터를 공개키로 복호화 합니다.<br>
	 * 
	 * @param algID
	 *            AlogrithmID
	 * @param keyID
	 *            keyID정보
	 * @param enc
	 *            암호문
	 * @return 복호화문, 복호화 실패시 null을 반환합니다.<br>
	 */
	public byte[] publicDecrypt(int algID, String keyID, byte[] enc) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((keyID == null) || (keyID.length() == 0) || (enc == null)) {
			errorProcess((byte) 9);
			return null;
		}

		if (checkPublicAlgorithmID(algID) == false) {
			errorProcess((byte) 7);
			return null;
		}

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) 33, algID, new byte[][] { keyID.getBytes(), enc });

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 복호화 메시지를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 0) {
			return paccelRes.params[0];
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return null;
	}

	/**
	 * 보낼 데이터를 공개키로 암호화 합니다. RSA 공개키만 지원합니다.<br>
	 * 
	 * @param algID
	 *            AlogrithmID
	 * @param pubKey
	 *            공개키
	 * @param msg
	 *            평문
	 * @return 암호문, 암호화 실패시 null을 반환합니다.<br>
	 */
	public byte[] publicEncrypt(int algID, PublicKey pubKey, byte[] msg) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((pubKey == null) || (msg == null)) {
			errorProcess((byte) 9);
			return null;
		}

		byte[] derPubKey = null;

		if (pubKey instanceof RSAPublicKey) {
			derPubKey = ASN1Util.encodeRSAPublicKey((RSAPublicKey) pubKey);
			return publicEncrypt(algID, derPubKey, msg);
		} else {
			return null;
		}
	}

	/**
	 * 받은 데이터를 공개키로 복호화 합니다. RSA 공개키만 지원합니다.<br>
	 * 
	 * @param algID
	 *            AlogrithmID
	 * @param pubKey
	 *            공개키
	 * @param enc
	 *            암호문
	 * @return 복호화문, 복호화 실패시 null을 반환합니다.<br>
	 */
	public byte[] publicDecrypt(int algID, PublicKey pubKey, byte[] enc) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((pubKey == null) || (enc == null)) {
			errorProcess((byte) 9);
			return null;
		}

		byte[] derPubKey = null;

		if (pubKey instanceof RSAPublicKey) {
			derPubKey = ASN1Util.encodeRSAPublicKey((RSAPublicKey) pubKey);
			return publicDecrypt(algID, derPubKey, enc);
		} else {
			return null;
		}
	}

	/**
	 * 보낼 데이터를 공개키로 암호화 합니다.<br>
	 * 
	 * @param algID
	 *            AlogrithmID
	 * @param derPubKey
	 *            DER인코딩 공개키
	 * @param msg
	 *            평문
	 * @return 암호문, 암호화 실패시 null을 반환합니다.<br>
	 */
	public byte[] publicEncrypt(int algID, byte[] derPubKey, byte[] msg) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((derPubKey == null) || (msg == null)) {
			errorProcess((byte) 9);
			return null;
		}

		if (checkPublicAlgorithmID(algID) == false) {
			errorProcess((byte) 7);
			return null;
		}

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) 34, algID, new byte[][] { derPubKey, msg });

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 암호화데이터를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 0) {
			return paccelRes.params[0];
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return null;
	}

	/**
	 * 받은 데이터를 공개키로 복호화 합니다.<br>
	 * 
	 * @param algID
	 *            AlogrithmID
	 * @param derPubKey
	 *            DER인코딩 공개키
	 * @param enc
	 *            암호문
	 * @return 복호화문, 복호화 실패시 null을 반환합니다.<br>
	 */
	public byte[] publicDecrypt(int algID, byte[] derPubKey, byte[] enc) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((derPubKey == null) || (enc == null)) {
			errorProcess((byte) 9);
			return null;
		}

		if (checkPublicAlgorithmID(algID) == false) {
			errorProcess((byte) 7);
			return null;
		}

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) 35, algID, new byte[][] { derPubKey, enc });

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 복호화 메시지를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 0) {
			return paccelRes.params[0];
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return null;
	}

	//////////////////////////////////////////////////////////////////////////////////////////
	// Certificate Method
	//////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * 데이터를 인증서의 공개키로 암호화 합니다.<br>
	 * 
	 * @param algID
	 *            AlogrithmID
	 * @param keyID
	 *            keyID정보
	 * @param msg
	 *            평문
	 * @return 결과값, 암호화실패시 null을 반환합니다.<br>
	 */
	public byte[] certificateEncrypt(int algID, String keyID, byte[] msg) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((keyID == null) || (keyID.length() == 0) || (msg == null)) {
			errorProcess((byte) 9);
			return null;
		}

		if (checkPublicAlgorithmID(algID) == false) {
			errorProcess((byte) 7);
			return null;
		}

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) 36, algID, new byte[][] { keyID.getBytes(), msg });

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 암호화데이터를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 0) {
			return paccelRes.params[0];
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return null;
	}

	/**
	 * 암호문을 인증서의 공개키로 복호화 합니다.<br>
	 * 
	 * @param algID
	 *            AlogrithmID
	 * @param keyID
	 *            keyID정보
	 * @param enc
	 *            암호문
	 * @return 결과값, 복호화실패시 null을 반환합니다.<br>
	 */
	public byte[] certificateDecrypt(int algID, String keyID, byte[] enc) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((keyID == null) || (keyID.length() == 0) || (enc == null)) {
			errorProcess((byte) 9);
			return null;
		}

		if (checkPublicAlgorithmID(algID) == false) {
			errorProcess((byte) 7);
			return null;
		}

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) 37, algID, new byte[][] { keyID.getBytes(), enc });

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 복호화데이터를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 0) {
			return paccelRes.params[0];
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return null;
	}

	/**
	 * 데이터를 인증서의 공개키로 암호화 합니다.<br>
	 * 
	 * @param algID
	 *            AlogrithmID
	 * @param cert
	 *            인증서객체
	 * @param msg
	 *            평문
	 * @return 결과값, 암호화실패시 null을 반환합니다.<br>
	 */
	public byte[] certificateEncrypt(int algID, X509Certificate cert, byte[] msg) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((cert == null) || (msg == null)) {
			errorProcess((byte) 9);
			return null;
		}

		byte[] derCert = null;

		try {
			derCert = cert.getEncoded();
		} catch (Exception e) {
			return null;
		}

		return certificateEncrypt(algID, derCert, msg);
	}

	/**
	 * 암호문을 인증서의 공개키로 복호화 합니다.<br>
	 * 
	 * @param algID
	 *            AlogrithmID
	 * @param cert
	 *            인증서객체
	 * @param enc
	 *            암호문
	 * @return 결과값, 복호화실패시 null을 반환합니다.<br>
	 */
	public byte[] certificateDecrypt(int algID, X509Certificate cert, byte[] enc) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((cert == null) || (enc == null)) {
			errorProcess((byte) 9);
			return null;
		}

		byte[] derCert = null;

		try {
			derCert = cert.getEncoded();
		} catch (Exception e) {
			return null;
		}

		return certificateDecrypt(algID, derCert, enc);
	}

	/**
	 * 데이터를 인증서의 공개키로 암호화 합니다.<br>
	 * 
	 * @param algID
	 *            AlogrithmID
	 * @param derCert
	 *            DER인코딩인증서(인증서객체를 getEncoded메소드를 사용하여 byte[]로
	 *            변환한것)
	 * @param msg
	 *            평문
	 * @return 결과값, 암호화실패시 null을 반환합니다.<br>
	 */
	public byte[] certificateEncrypt(int algID, byte[] derCert, byte[] msg) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((derCert == null) || (msg == null)) {
			errorProcess((byte) 9);
			return null;
		}

		if (checkPublicAlgorithmID(algID) == false) {
			errorProcess((byte) 7);
			return null;
		}

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) 38, algID, new byte[][] { derCert, msg });

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 암호화데이터를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 0) {
			return paccelRes.params[0];
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return null;
	}

	/**
	 * 암호문을 인증서의 공개키로 복호화 합니다.<br>
	 * 
	 * @param algID
	 *            AlogrithmID
	 * @param derCert
	 *            DER인코딩인증서(인증서객체를 getEncoded메소드를 사용하여 byte[]로
	 *            변환한것)
	 * @param enc
	 *            암호문
	 * @return 결과값, 복호화실패시 null을 반환합니다.<br>
	 */
	public byte[] certificateDecrypt(int algID, byte[] derCert, byte[] enc) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((derCert == null) || (enc == null)) {
			errorProcess((byte) 9);
			return null;
		}

		if (checkPublicAlgorithmID(algID) == false) {
			errorProcess((byte) 7);
			return null;
		}

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) 39, algID, new byte[][] { derCert, enc });

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 복호화데이터를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 0) {
			return paccelRes.params[0];
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return null;
	}

	//////////////////////////////////////////////////////////////////////////////////////////
	// PrivateKey Method
	//////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * 
	 * 의뢰자가 보낸 평문을 비공개 키로 암호화 합니다.<br>
	 * 
	 * @param algID
	 *            AlogrithmID
	 * @param keyID
	 *            keyID정보
	 * @param msg
	 *            평문
	 * @return 암호문, 암호화 실패시 null을 반환합니다.<br>
	 */
	public byte[] privateEncrypt(int algID, String keyID, byte[] msg) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((keyID == null) || (keyID.length() == 0) || (msg == null)) {
			errorProcess((byte) 9);
			return null;
		}

		if (checkPublicAlgorithmID(algID) == false) {
			errorProcess((byte) 7);
			return null;
		}

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) 40, algID, new byte[][] { keyID.getBytes(), msg });

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 암호화데이터를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 0) {
			return paccelRes.params[0];
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return null;
	}

	/**
	 * 의뢰자가 보낸 암호문을 비공개 키로 복호화 합니다.<br>
	 * 
	 * @param algID
	 *            AlogrithmID
	 * @param keyID
	 *            keyID정보
	 * @param enc
	 *            암호문
	 * @return 복호화문, 복호화 실패시 null을 반환합니다.<br>
	 */
	public byte[] privateDecrypt(int algID, String keyID, byte[] enc) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((keyID == null) || (keyID.length() == 0) || (enc == null)) {
			errorProcess((byte) 9);
			return null;
		}

		if (checkPublicAlgorithmID(algID) == false) {
			errorProcess((byte) 7);
			return null;
		}

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) 41, algID, new byte[][] { keyID.getBytes(), enc });

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 복호화 메시지를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 0) {
			return paccelRes.params[0];
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return null;
	}

	/**
	 * 
	 * 의뢰자가 보낸 평문을 비공개 키로 암호화 합니다. RSA 비공개키만 지원합니다.<br>
	 * 
	 * @param algID
	 *            AlogrithmID
	 * @param privKey
	 *            비공개키
	 * @param msg
	 *            평문
	 * @return 암호문, 암호화 실패시 null을 반환합니다.<br>
	 */
	public byte[] privateEncrypt(int algID, PrivateKey privKey, byte[] msg) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((privKey == null) || (msg == null)) {
			errorProcess((byte) 9);
			return null;
		}

		byte[] derPrivKey = null;

		if (privKey instanceof RSAPrivateKey) {
			derPrivKey = ASN1Util.encodeRSAPrivateKey((RSAPrivateKey) privKey);
			return privateEncrypt(algID, derPrivKey, msg);
		} else {
			return null;
		}
	}

	/**
	 * 의뢰자가 보낸 암호문을 비공개 키로 복호화 합니다. RSA 비공개키만 지원합니다.<br>
	 * 
	 * @param algID
	 *            AlogrithmID
	 * @param privKey
	 *            비공개키
	 * @param enc
	 *            암호문
	 * @return 복호화문, 복호화 실패시 null을 반환합니다.<br>
	 */
	public byte[] privateDecrypt(int algID, PrivateKey privKey, byte[] enc) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((privKey == null) || (enc == null)) {
			errorProcess((byte) 9);
			return null;
		}

		byte[] derPrivKey = null;

		if (privKey instanceof RSAPrivateKey) {
			derPrivKey = ASN1Util.encodeRSAPrivateKey((RSAPrivateKey) privKey);
			return privateDecrypt(algID, derPrivKey, enc);
		} else {
			return null;
		}
	}

	/**
	 * 
	 * 의뢰자가 보낸 평문을 비공개 키로 암호화 합니다.<br>
	 * 
	 * @param algID
	 *            AlogrithmID
	 * @param derPrivKey
	 *            DER인코딩 비공개키
	 * @param msg
	 *            평문
	 * @return 암호문, 암호화 실패시 null을 반환합니다.<br>
	 */
	public byte[] privateEncrypt(int algID, byte[] derPrivKey, byte[] msg) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((derPrivKey == null) || (msg == null)) {
			errorProcess((byte) 9);
			return null;
		}

		if (checkPublicAlgorithmID(algID) == false) {
			errorProcess((byte) 7);
			return null;
		}

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) 42, algID, new byte[][] { derPrivKey, msg });

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 암호화데이터를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 0) {
			return paccelRes.params[0];
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return null;
	}

	/**
	 * 의뢰자가 보낸 암호문을 비공개 키로 복호화 합니다.<br>
	 * 
	 * @param algID
	 *            AlogrithmID
	 * @param derPrivKey
	 *            DER인코딩 비공개키
	 * @param enc
	 *            암호문
	 * @return 복호화문, 복호화 실패시 null을 반환합니다.<br>
	 */
	public byte[] privateDecrypt(int algID, byte[] derPrivKey, byte[] enc) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((derPrivKey == null) || (enc == null)) {
			errorProcess((byte) 9);
			return null;
		}

		if (checkPublicAlgorithmID(algID) == false) {
			errorProcess((byte) 7);
			return null;
		}

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) 43, algID, new byte[][] { derPrivKey, enc });

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 복호화 메시지를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 0) {
			return paccelRes.params[0];
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return null;
	}

	//////////////////////////////////////////////////////////////////////////////////////////
	// Signature Method
	//////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * keyID로 지정된 키를 이용하여 전자서명 값을 생성합니다.
	 * 
	 * @param algID
	 *            AlogrithmID
	 * @param keyID
	 *            keyID정보
	 * @param msg
	 *            평문
	 * @return 결과값, 전자서명 생성시 실패시 null을 반환합니다.<br>
	 */
	public byte[] sign(int algID, String keyID, byte[] msg) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((keyID == null) || (keyID.length() == 0) || (msg == null)) {
			errorProcess((byte) 9);
			return null;
		}

		if (checkSignatureAlgorithmID(algID) == false) {
			errorProcess((byte) 7);
			return null;
		}

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) 48, algID, new byte[][] { keyID.getBytes(), msg });

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 전자서명데이터를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 0) {
			return paccelRes.params[0];
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return null;
	}

	/**
	 * 비공개키를 이용하여 전자서명 값을 생성합니다.
	 * 
	 * @param algID
	 *            AlogrithmID - RSA, KCDSA 키 사용 가능
	 * @param privKey
	 *            비공개 키
	 * @param msg
	 *            평문
	 * @return 결과값, 전자서명 생성시 실패시 null을 반환합니다.<br>
	 */
	public byte[] sign(int algID, PrivateKey privKey, byte[] msg) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((privKey == null) || (msg == null)) {
			errorProcess((byte) 9);
			return null;
		}

		byte[] derPrivKey = null;

		if (privKey instanceof RSAPrivateKey) {
			derPrivKey = ASN1Util.encodeRSAPrivateKey((RSAPrivateKey) privKey);
		} else if (privKey instanceof KCDSAPrivateKey) {
			derPrivKey = ASN1Util.encodeKCDSAPrivateKey((KCDSAPrivateKey) privKey);
		} else {
			errorProcess((byte) 15, "사용할 수 없는 개인키 입니다. 입력된 개인키 클래스 정보 : " + privKey.getClass().getName());
			return null;
		}

		return sign(algID, derPrivKey, msg);
	}

	/**
	 * 비공개키를 이용하여 전자서명 값을 생성합니다.
	 * 
	 * @param algID
	 *            AlogrithmID - RSA, KCDSA 키 사용 가능
	 * @param derPrivKey
	 *            DER인코딩 비공개키
	 * @param msg
	 *            평문
	 * @return 결과값, 전자서명 생성시 실패시 null을 반환합니다.<br>
	 */
	public byte[] sign(int algID, byte[] derPrivKey, byte[] msg) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((derPrivKey == null) || (msg == null)) {
			errorProcess((byte) 9);
			return null;
		}

		if (checkSignatureAlgorithmID(algID) == false) {
			errorProcess((byte) 7);
			return null;
		}

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) 51, algID, new byte[][] { derPrivKey, msg });

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 전자서명데이터를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 0) {
			return paccelRes.params[0];
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return null;
	}


	/**
	 * keyID로 지정된 키를 이용하여 전자서명을 검증 합니다.
	 * 
	 * @param algID
	 *            AlogrithmID
	 * @param keyID
	 *            keyID정보
	 * @param msg
	 *            평문
	 * @param signature
	 *            전자서명
	 * @return 검증성공여부
	 */
	public boolean verify(int algID, String keyID, byte[] msg, byte[] signature) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((keyID == null) || (keyID.length() == 0) || (msg == null)) {
			errorProcess((byte) 9);
			return false;
		}

		if (checkSignatureAlgorithmID(algID) == false) {
			errorProcess((byte) 7);
			return false;
		}

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) 49, algID, new byte[][] { keyID.getBytes(), msg, signature });

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 검증 결과를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 0) {

			String resultStr = new String(paccelRes.params[0]);

			if (resultStr.equals("TRUE")) {
				return true;
			} else {
				if (paccelRes.params.length > 1) {
					errorProcess(paccelRes.resultCode, toString(paccelRes.params[1]));
				}
				return false;
			}
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return false;
	}

	/**
	 * 저장된 인증서로 전자서명을 검증 합니다.
	 * 
	 * @param algID
	 *            AlogrithmID
	 * @param keyID
	 *            keyID정보(해당ID로 인증서정보를 검색)
	 * @param msg
	 *            평문
	 * @param signature
	 *            전자서명
	 * @return 검증성공여부
	 */
	public boolean verifyByCertificate(int algID, String keyID, byte[] msg, byte[] signature) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((keyID == null) || (keyID.length() == 0) || (msg == null) || (signature == null)) {
			errorProcess((byte) 9);
			return false;
		}

		if (checkSignatureAlgorithmID(algID) == false) {
			errorProcess((byte) 7);
			return false;
		}

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) 50, algID, new byte[][] { keyID.getBytes(), msg, signature });

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 검증 결과를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 0) {
			String resultStr = new String(paccelRes.params[0]);

			if (resultStr.equals("TRUE")) {
				return true;
			} else {
				if (paccelRes.params.length > 1) {
					errorProcess(paccelRes.resultCode, toString(paccelRes.params[1]));
				}

				return false;
			}
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return false;
	}

	/**
	 * 공개키를 이용하여 전자서명을 검증 합니다.
	 * 
	 * @param algID
	 *            AlogrithmID - RSA, KCDSA 키 사용 가능
	 * @param pubKey
	 *            전자서명 생성자의 공개키
	 * @param msg
	 *            평문
	 * @param signature
	 *            전자서명
	 * @return 검증성공여부
	 */
	public boolean verify(int algID, PublicKey pubKey, byte[] msg, byte[] signature) {
		if ((pubKey == null) || (msg == null) || (signature == null)) {
			errorProcess((byte) 9);
			return false;
		}

		byte[] derPubKey = null;

		if (pubKey instanceof RSAPublicKey) {
			derPubKey = ASN1Util.encodeRSAPublicKey((RSAPublicKey) pubKey);
		} else if (pubKey instanceof KCDSAPublicKey) {
			derPubKey = ASN1Util.encodeKCDSAPublicKey((KCDSAPublicKey) pubKey);
		} else {
			return false;
		}

		return verify(algID, derPubKey, msg, signature);
	}

	public boolean verify(int algID, byte[] derPubKey, byte[] msg, byte[] signature) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((derPubKey == null) || (derPubKey.length == 0) || (msg == null)) {
			errorProcess((byte) 9);
			return false;
		}

		if (checkSignatureAlgorithmID(algID) == false) {
			errorProcess((byte) 7);
			return false;
		}

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) 52, algID, new byte[][] { derPubKey, msg, signature });

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 검증 결과를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 0) {
			String resultStr = new String(paccelRes.params[0]);

			if (resultStr.equals("TRUE")) {
				return true;
			} else {
				if (paccelRes.params.length > 1) {
					errorProcess(paccelRes.resultCode, toString(paccelRes.params[1]));
				}

				return false;
			}
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return false;
	}

	/**
	 * 인증서를 이용하여 전자서명을 검증 합니다.
	 * 
	 * @param algID
	 *            AlogrithmID
	 * @param cert
	 *            해당 전자서명 생성 인증서
	 * @param msg
	 *            평문
	 * @param signature
	 *            전자서명
	 * @return 검증성공여부
	 */
	public boolean verifyByCertificate(int algID, X509Certificate cert, byte[] msg, byte[] signature) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((cert == null) || (msg == null) || (signature == null)) {
			errorProcess((byte) 9);
			return false;
		}

		byte[] derCert = null;

		try {
			derCert = cert.getEncoded();
		} catch (Exception e) {
			return false;
		}

		return verifyByCertificate(algID, derCert, msg, signature);
	}

	/**
	 * 인증서를 이용하여 전자서명을 검증 합니다.
	 * 
	 * @param algID
	 *            AlogrithmID
	 * @param derCert
	 *            DER인코딩 인증서 (인증서객체를 getEncoded메소드를 사용하여 byte[]
	 *            형태로 변환)
	 * @param msg
	 *            평문
	 * @param signature
	 *            전자서명
	 * @return 검증성공여부
	 */
	public boolean verifyByCertificate(int algID, byte[] derCert, byte[] msg, byte[] signature) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((derCert == null) || (derCert.length == 0) || (msg == null) || (signature == null)) {
			errorProcess((byte) 9);
			return false;
		}

		if (checkSignatureAlgorithmID(algID) == false) {
			errorProcess((byte) 7);
			return false;
		}

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) 53, algID, new byte[][] { derCert, msg, signature });

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 검증 결과를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 0) {
			String resultStr = new String(paccelRes.params[0]);

			if (resultStr.equals("TRUE")) {
				return true;
			} else {
				if (paccelRes.params.length > 1) {
					currentErrorMessage = toString(paccelRes.params[1]);
				}
				return false;
			}
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return false;
	}

	//////////////////////////////////////////////////////////////////////////////////////////
	// Hash Method
	//////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * 데이터 해쉬 값을 생성합니다.
	 * 
	 * @param algID
	 *            AlogrithmID
	 * @param msg
	 *            원문
	 * @return 해쉬값
	 */
	public byte[] hash(int algID, byte[] msg) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if (msg == null) {
			errorProcess((byte) 9);
			return null;
		}

		if (checkHashAlgorithmID(algID) == false) {
			errorProcess((byte) 7);
			return null;
		}

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) 64, algID, new byte[][] { msg });

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 해쉬데이터를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 0) {
			return paccelRes.params[0];
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return null;
	}

	//////////////////////////////////////////////////////////////////////////////////////////
	// Mac Method
	//////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * 대칭키를 이용하여 Mac값을 생성합니다.
	 * 
	 * @param algID
	 *            AlogrithmID
	 * @param keyID
	 *            keyID정보
	 * @param msg
	 *            평문
	 * @return 결과값
	 */
	public byte[] mac(int algID, String keyID, byte[] msg) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((keyID == null) || (keyID.length() == 0) || (msg == null)) {
			errorProcess((byte) 9);
			return null;
		}

		if (checkMacAlgorithmID(algID) == false) {
			errorProcess((byte) 7);
			return null;
		}

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) 65, algID, new byte[][] { keyID.getBytes(), msg });

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 Mac데이터를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 0) {
			return paccelRes.params[0];
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return null;
	}

	/**
	 * 대칭키를 이용하여 Mac값을 생성합니다.
	 * 
	 * @param algID
	 *            AlogrithmID
	 * @param key
	 *            대칭키
	 * @param msg
	 *            평문
	 * @return 결과값
	 */
	public byte[] mac(int algID, byte[] key, byte[] msg) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((key == null) || (key.length == 0) || (msg == null)) {
			errorProcess((byte) 9);
			return null;
		}

		if (checkMacAlgorithmID(algID) == false) {
			errorProcess((byte) 7);
			return null;
		}

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) 66, algID, new byte[][] { key, msg });

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 Mac데이터를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 0) {
			return paccelRes.params[0];
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return null;
	}

	
	/**
	 * 대칭키를 이용하여 Mac값을 검증합니다.
	 * 
	 * @param algID
	 *            AlogrithmID
	 * @param keyID
	 *            keyID정보
	 * @param msg
	 *            평문
	 * @param mac
	 *            대칭키로 생성된 Mac값
	 * @return 검증성공여부
	 */
	public boolean verifyMac(int algID, String keyID, byte[] msg, byte[] mac) {

		
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((keyID == null) || (keyID.length() == 0) || (msg == null) || (mac == null) || (mac.length == 0)) {
			errorProcess((byte) 9);
			return false;
		}

		if (checkMacAlgorithmID(algID) == false) {
			errorProcess((byte) 7);
			return false;
		}

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) 67, algID, new byte[][] { keyID.getBytes(), msg, mac });

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 검증 결과를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 0) {
			String resultStr = new String(paccelRes.params[0]);

			if (resultStr.equals("TRUE")) {
				return true;
			} else {
				if (paccelRes.params.length > 1) {
					currentErrorMessage = toString(paccelRes.params[1]);
				}
				return false;
			}
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return false;
	}

	/**
	 * 대칭키를 이용하여 Mac값을 검증합니다.
	 * 
	 * @param algID
	 *            AlogrithmID
	 * @param key
	 *            대칭키
	 * @param msg
	 *            평문
	 * @param mac
	 *            대칭키로 생성된 Mac값
	 * @return 검증성공여부
	 */
	public boolean verifyMac(int algID, byte[] key, byte[] msg, byte[] mac) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((key == null) || (key.length == 0) || (msg == null) || (mac == null) || (mac.length == 0)) {
			errorProcess((byte) 9);
			return false;
		}

		if (checkMacAlgorithmID(algID) == false) {
			errorProcess((byte) 7);
			return false;
		}

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) 68, algID, new byte[][] { key, msg, mac });

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 검증 결과를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 0) {
			String resultStr = new String(paccelRes.params[0]);

			if (resultStr.equals("TRUE")) {
				return true;
			} else {
				if (paccelRes.params.length > 1) {
					currentErrorMessage = toString(paccelRes.params[1]);
				}
				return false;
			}
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return false;
	}

	
	
	/**
	 * 블록대칭키를 생성합니다.<br>
	 * 
	 * @param algID
	 *            대칭키 생성에 사용할 블록암호 알고리즘
	 * @return 대칭키, 생성시실패시 null을 반환합니다.
	 */
	public byte[] generateSecreKey(int algID) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((checkBlockAlgorithmID(algID) == false) && (checkMacAlgorithmID(algID) == false)) {
			errorProcess((byte) 7);
			return null;
		}

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) 80, algID, new byte[][] {});

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 대칭키 데이터를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 0) {
			return paccelRes.params[0];
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return null;
	}

	/**
	 * 블록대칭키를 생성합니다.
	 * 
	 * @param algID
	 *            대칭키 생성에 사용할 블록암호 알고리즘
	 * @return 대칭키(param1), 초기벡터(param2) 배열, 생성시 실패시 null을 반환합니다.
	 */
	public byte[][] generateSecreKeyWithIV(int algID) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((checkBlockAlgorithmID(algID) == false) && (checkMacAlgorithmID(algID) == false)) {
			errorProcess((byte) 7);
			return null;
		}

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) 81, algID, new byte[][] {});

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 대칭키(param1), 초기벡터(param2) 배열을 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 1) {
			return new byte[][] { paccelRes.params[0], paccelRes.params[1] };
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return null;
	}

	/**
	 * 블록대칭키를 생성 저장합니다.<br>
	 * 
	 * @param algID
	 *            대칭키 생성에 사용할 블록암호 알고리즘
	 * @param type
	 *            keyID 종류(0: permenant, 1: session)
	 * @param keyID
	 *            keyID정보
	 * @param startDate
	 *            keyID유효시작시간
	 * @return 결과값
	 */
	public boolean generateAndStoreSecretKey(int algID, int type, String keyID, String startDate) {
		return generateAndStoreSecretKey(algID, type, keyID, startDate, null);
	}

	
	public boolean generateAndStoreSecretKey(int algID, int type, String keyID, String startDate, String endDate) {
		return generateAndStoreSecretKey(algID, type, keyID, startDate, endDate, "N");
	}
	/**
	 * 블록대칭키를 생성 저장합니다.<br>
	 * 
	 * @param algID
	 *            대칭키 생성에 사용할 블록암호 알고리즘
	 * @param type
	 *            keyID종류(0: permenant, 1: session)
	 * @param keyID
	 *            keyID정보
	 * @param startDate
	 *            keyID유효시작시간
	 * @param endDate
	 *            keyID유효종료시간(optional)
	 * @param autoupdate
	 * 			  Key 자동 sync 여부
	 * @return 결과값
	 */
	public boolean generateAndStoreSecretKey(int algID, int type, String keyID, String startDate, String endDate, String autoupdate) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((keyID == null) || (keyID.length() == 0)) {
			errorProcess((byte) 9);
			return false;
		}

		if (type > 1) {
			errorProcess((byte) -43);
			return false;
		}

		if ((startDate == null) || (startDate.length() == 0)) {
			errorProcess((byte) -42);
			return false;
		}

		if (endDate == null) {
			endDate = "";
		}

		byte[] key_type = new byte[1];
		key_type[0] = (byte) type;

		if ((checkBlockAlgorithmID(algID) == false) && (checkMacAlgorithmID(algID) == false)) {
			errorProcess((byte) 7);
			return false;
		}

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) 82, algID, new byte[][] { keyID.getBytes(), key_type, startDate.getBytes(), endDate.getBytes(), autoupdate.getBytes() });

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 결과를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 0) {
			String resultStr = new String(paccelRes.params[0]);

			if (resultStr.equals("TRUE")) {
				return true;
			} else {
				if (paccelRes.params.length > 1) {
					currentErrorMessage = toString(paccelRes.params[1]);
				}
				return false;
			}
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return false;
	}

	/**
	 * 블록대칭키를 생성 저장합니다.<br>
	 * 
	 * @param algID
	 *            대칭키 생성에 사용할 블록암호 알고리즘
	 * @param type
	 *            keyID종류(0: permenant, 1: session)
	 * @param keyID
	 *            keyID정보
	 * @param startDate
	 *            keyID유효시작시간
	 * @return 결과값
	 */
	public boolean generateAndStoreSecretKeyWithIV(int algID, int type, String keyID, String startDate) {
		return generateAndStoreSecretKeyWithIV(algID, type, keyID, startDate, null);
	}

	/**
	 * 블록대칭키를 생성 저장합니다.<br>
	 * 
	 * @param algID
	 *            대칭키 생성에 사용할 블록암호 알고리즘
	 * @param type
	 *            keyID종류(0: permenant, 1: session)
	 * @param keyID
	 *            keyID정보
	 * @param startDate
	 *            keyID유효시작시간
	 * @param endDate
	 *            keyID유효종료시간(optional)
	 * @return 결과값
	 */
	public boolean generateAndStoreSecretKeyWithIV(int algID, int type, String keyID, String startDate, String endDate) {
		return generateAndStoreSecretKeyWithIV(algID, type, keyID, startDate, endDate, "N");
	}

	/**
	 * 블록대칭키를 생성 저장합니다.<br>
	 * 
	 * @param algID
	 *            대칭키 생성에 사용할 블록암호 알고리즘
	 * @param type
	 *            keyID종류(0: permenant, 1: session)
	 * @param keyID
	 *            keyID정보
	 * @param startDate
	 *            keyID유효시작시간
	 * @param endDate
	 *            keyID유효종료시간(optional)
	 * @param autoupdate
	 * 			  Key 자동 sync
	 * @return 결과값
	 */
	public boolean generateAndStoreSecretKeyWithIV(int algID, int type, String keyID, String startDate, String endDate, String autoupdate) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((keyID == null) || (keyID.length() == 0)) {
			errorProcess((byte) 9);
			return false;
		}

		if (type > 1) {
			errorProcess((byte) -43);
			return false;
		}

		if ((startDate == null) || (startDate.length() == 0)) {
			errorProcess((byte) -42);
			return false;
		}

		if (endDate == null) {
			endDate = "";
		}

		byte[] key_type = new byte[1];
		key_type[0] = (byte) type;

		if ((checkBlockAlgorithmID(algID) == false) && (checkMacAlgorithmID(algID) == false)) {
			errorProcess((byte) 7);
			return false;
		}

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) 83, algID, new byte[][] { keyID.getBytes(), key_type, startDate.getBytes(), endDate.getBytes(), autoupdate.getBytes() });

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 결과를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 0) {
			String resultStr = new String(paccelRes.params[0]);

			if (resultStr.equals("TRUE")) {
				return true;
			} else {
				if (paccelRes.params.length > 1) {
					currentErrorMessage = toString(paccelRes.params[1]);
				}
				return false;
			}
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return false;
	}

	/**
	 * 비대칭키쌍을 생성합니다.<br>
	 * 
	 * @param algID
	 *            키쌍 생성에 사용할 알고리즘
	 * @return 공개키(param1)+비공개키(param2)
	 */
	public byte[][] generateKeyPairBinary(int algID) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((checkPublicAlgorithmID(algID) == false) && (checkSignatureAlgorithmID(algID) == false)) {
			errorProcess((byte) 7);
			return null;
		}

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) 84, algID, new byte[][] {});

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 키쌍 데이터를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 1) {
			return new byte[][] { paccelRes.params[0], paccelRes.params[1] };
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return null;
	}

	/**
	 * 비대칭키쌍을 생성합니다.<br>
	 * 
	 * @param algID
	 *            키쌍 생성에 사용할 알고리즘
	 * @return 공개키 비공개키 KeyPair
	 */
	public KeyPair generateKeyPair(int algID) {
		byte[][] encodedKeyPair = generateKeyPairBinary(algID);

		if ((encodedKeyPair != null) && (encodedKeyPair.length > 1)) {
			PublicKey pubKey = null;
			PrivateKey privKey = null;

			switch (algID & 0xFF000000) {
			case Code.RSA:
			case Code.MD5_RSA:
			case Code.SHA1_RSA:
			case Code.SHA256_RSA:
			case Code.SHA384_RSA:
			case Code.SHA512_RSA:
			case Code.SHA224_RSA:
				pubKey = ASN1Util.decodeRSAPublicKey(encodedKeyPair[0]);
				privKey = ASN1Util.decodeRSAPrivateKey(encodedKeyPair[1]);
				return new KeyPair(pubKey, privKey);
			case Code.KCDSA:
			case Code.HAS160_KCDSA:
			case Code.SHA1_KCDSA:
			case Code.SHA256_KCDSA:
			case Code.SHA384_KCDSA:
			case Code.SHA512_KCDSA:
			case Code.SHA224_KCDSA:
				pubKey = ASN1Util.decodeKCDSAPublicKey(encodedKeyPair[0]);
				privKey = ASN1Util.decodeKCDSAPrivateKey(encodedKeyPair[1]);
				return new KeyPair(pubKey, privKey);
			default:
				break;
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * 비대칭키쌍을 생성 저장합니다.
	 * 
	 * @param algID
	 *            키쌍 생성에 사용할 알고리즘
	 * @param type
	 *            key 종류
	 * @param startDate
	 *            시작날짜
	 * @param endDate
	 *            종료날짜
	 * @param privKeyID
	 *            비공개키 ID
	 * @param pubKeyID
	 *            공개키 ID
	 * @return 결과값
	 */
	public boolean generateAndStoreKeyPair(int algID, int type, String startDate, String endDate, String privKeyID, String pubKeyID) {
		return generateAndStoreKeyPair(algID, type, startDate, endDate, privKeyID, pubKeyID, "N");
	}

	/**
	 * 비대칭키쌍을 생성 저장합니다.
	 * 
	 * @param algID
	 *            키쌍 생성에 사용할 알고리즘
	 * @param type
	 *            key 종류
	 * @param startDate
	 *            시작날짜
	 * @param endDate
	 *            종료날짜
	 * @param privKeyID
	 *            비공개키 ID
	 * @param pubKeyID
	 *            공개키 ID
	 * @param autoupdate
	 * 			  Key 자동 sync
	 * @return 결과값
	 */
	public boolean generateAndStoreKeyPair(int algID, int type, String startDate, String endDate, String privKeyID, String pubKeyID, String autoupdate) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((privKeyID == null) || (privKeyID.length() == 0) || (pubKeyID == null) || (pubKeyID.length() == 0)) {
			errorProcess((byte) 9);
			return false;
		}

		if (type > 3) {
			errorProcess((byte) -43);
			return false;
		}

		if ((startDate == null) || (startDate.length() == 0)) {
			errorProcess((byte) -42);
			return false;
		}

		if (endDate == null) {
			endDate = "";
		}

		byte[] key_type = new byte[1];
		key_type[0] = (byte) type;

		if ((checkPublicAlgorithmID(algID) == false) && (checkSignatureAlgorithmID(algID) == false)) {
			errorProcess((byte) 7);
			return false;
		}

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) 85, algID, new byte[][] { privKeyID.getBytes(), pubKeyID.getBytes(), key_type, startDate.getBytes(), endDate.getBytes(), autoupdate.getBytes() });

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 결과를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 0) {
			String resultStr = new String(paccelRes.params[0]);

			if (resultStr.equals("TRUE")) {
				return true;
			} else {
				if (paccelRes.params.length > 1) {
					currentErrorMessage = toString(paccelRes.params[1]);
				}
				return false;
			}
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return false;
	}

	/**
	 * 대칭키를 저장합니다.<br>
	 * 
	 * @param algID
	 *            대칭키 알고리즘 정보
	 * @param keyID
	 *            keyID정보
	 * @param key
	 *            대칭키
	 * @param type
	 *            keyID종류( 0: permenant, 1: session )
	 * @param startDate
	 *            keyID시작시간
	 * @param endDate
	 *            keyID종료시간 (optional)
	 * @return 결과값
	 */
	public boolean storeSecretKey(int algID, String keyID, byte[] key, int type, String startDate, String endDate) {
		return storeSecretKeyWithIV(algID, keyID, key, type, startDate, endDate, null);
	}

	/**
	 * 블록대칭키와 초기벡터를 저장합니다.<br>
	 * 
	 * @param algID
	 *            대칭키 알고리즘 정보
	 * @param keyID
	 *            keyID정보
	 * @param key
	 *            대칭키
	 * @param type
	 *            keyID종류(0: permenant, 1:session)
	 * @param startDate
	 *            keyID시작시간
	 * @param endDate
	 *            keyID종료시간
	 * @param iv
	 *            초기벡터
	 * @return 결과값
	 */
	public boolean storeSecretKeyWithIV(int algID, String keyID, byte[] key, int type, String startDate, String endDate, byte[] iv) {
		return storeSecretKeyWithIV(algID, keyID, key, type, startDate, endDate, iv, "N");
	}
	
	/**
	 * 블록대칭키와 초기벡터를 저장합니다.<br>
	 * 
	 * @param algID
	 *            대칭키 알고리즘 정보
	 * @param keyID
	 *            keyID정보
	 * @param key
	 *            대칭키
	 * @param type
	 *            keyID종류(0: permenant, 1:session)
	 * @param startDate
	 *            keyID시작시간
	 * @param endDate
	 *            keyID종료시간
	 * @param iv
	 *            초기벡터
	 * @param autoUpdate
	 * 			  kEY 자동 sync
	 * @return 결과값
	 */
	public boolean storeSecretKeyWithIV(int algID, String keyID, byte[] key, int type, String startDate, String endDate, byte[] iv, String autoUpdate) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((keyID == null) || (keyID.length() == 0) || (key == null) || (key.length == 0)) {
			errorProcess((byte) 9);
			return false;
		}

		if (iv == null) {
			iv = new byte[0];
		}

		if (type > 1) {
			errorProcess((byte) -43);
			return false;
		}

		if ((startDate == null) || (startDate.length() == 0)) {
			errorProcess((byte) -42);
			return false;
		}

		if (endDate == null) {
			endDate = "";
		}

		byte[] key_type = new byte[1];
		key_type[0] = (byte) type;

		if ((checkBlockAlgorithmID(algID) == false) && (checkMacAlgorithmID(algID) == false)) {
			errorProcess((byte) 7);
			return false;
		}

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) 86, algID, new byte[][] { keyID.getBytes(), key, key_type, startDate.getBytes(), endDate.getBytes(), iv, autoUpdate.getBytes() });

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 결과를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 0) {
			String resultStr = new String(paccelRes.params[0]);

			if (resultStr.equals("TRUE")) {
				return true;
			} else {
				if (paccelRes.params.length > 1) {
					currentErrorMessage = toString(paccelRes.params[1]);
				}
				return false;
			}
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return false;
	}

	/**
	 * 공개키를 저장합니다.<br>
	 * 
	 * @param algID
	 *            공개키 알고리즘 정보
	 * @param keyID
	 *            keyID정보
	 * @param pubKey
	 *            공개키
	 * @param type
	 *            keyID종류(0: permenant, 1: temp)
	 * @param startDate
	 *            keyID시작시간
	 * @param endDate
	 *            keyID종료시간
	 * @return 결과값
	 */
	public boolean storePublicKey(int algID, String keyID, PublicKey pubKey, int type, String startDate, String endDate) {

		if (pubKey == null) {
			errorProcess((byte) 9);
			return false;
		}

		byte[] derPubKey = null;

		if (pubKey instanceof RSAPublicKey) {
			derPubKey = ASN1Util.encodeRSAPublicKey((RSAPublicKey) pubKey);
		} else if (pubKey instanceof KCDSAPublicKey) {
			derPubKey = ASN1Util.encodeKCDSAPublicKey((KCDSAPublicKey) pubKey);
		} else {
			return false;
		}
		return storePublicKey(algID, keyID, derPubKey, type, startDate, endDate);
	}

	/**
	 * 공개키를 저장합니다.<br>
	 * 
	 * @param algID
	 *            공개키 알고리즘 정보
	 * @param keyID
	 *            keyID정보
	 * @param derPubKey
	 *            DER인코딩 공개키
	 * @param type
	 *            keyID종류(0: permenant, 1: temp)
	 * @param startDate
	 *            keyID시작시간
	 * @param endDate
	 *            keyID종료시간
	 * @return 결과값
	 */
	public boolean storePublicKey(int algID, String keyID, byte[] derPubKey, int type, String startDate, String endDate) {
		return storePublicKey(algID, keyID, derPubKey, type, startDate, endDate, "N", null);
	}
	

	/**
	 * 공개키를 저장합니다.<br>
	 * 
	 * @param algID
	 *            공개키 알고리즘 정보
	 * @param keyID
	 *            keyID정보
	 * @param derPubKey
	 *            DER인코딩 공개키
	 * @param type
	 *            keyID종류(0: permenant, 1: temp)
	 * @param startDate
	 *            keyID시작시간
	 * @param endDate
	 *            keyID종료시간
	 * @param autoUpdate
	 * 			  Key 자동 sync
	 * @param pairKeyId
	 * 			  Key Pair
	 * @return 결과값
	 */
	public boolean storePublicKey(int algID, String keyID, byte[] derPubKey, int type, String startDate, String endDate, String autoUpdate, String pairKeyId) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((keyID == null) || (keyID.length() == 0) || (derPubKey == null) || (derPubKey.length == 0)) {
			errorProcess((byte) 9);
			return false;
		}

		if (type > 1) {
			errorProcess((byte) -43);
			return false;
		}

		if ((startDate == null) || (startDate.length() == 0)) {
			errorProcess((byte) -42);
			return false;
		}

		if (endDate == null) {
			endDate = "";
		}

		byte[] key_type = new byte[1];
		key_type[0] = (byte) type;

		if ((checkPublicAlgorithmID(algID) == false) && (checkSignatureAlgorithmID(algID) == false)) {
			errorProcess((byte) 7);
			return false;
		}

		PaccelRequest paccelReq;
		
		if(pairKeyId == null) {
			// 요청Command와 요청서버객체를 생성합니다.
			paccelReq = new PaccelRequest((byte) 87, algID, new byte[][] { keyID.getBytes(), derPubKey, key_type, startDate.getBytes(), endDate.getBytes() });
		} 
		else {
			paccelReq = new PaccelRequest((byte) 87, algID, new byte[][] { keyID.getBytes(), derPubKey, key_type, startDate.getBytes(), endDate.getBytes(), autoUpdate.getBytes(), pairKeyId.getBytes() });
		}

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 결과를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 0) {
			String resultStr = new String(paccelRes.params[0]);

			if (resultStr.equals("TRUE")) {
				return true;
			} else {
				if (paccelRes.params.length > 1) {
					printErrorMessage(paccelRes);
					currentErrorMessage = toString(paccelRes.params[1]);
				}
				return false;
			}
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return false;
	}

	/**
	 * 개인키를 저장합니다.<br>
	 * 
	 * @param algID
	 *            개인키 알고리즘 정보
	 * @param keyID
	 *            keyID정보
	 * @param privKey
	 *            개인키
	 * @param type
	 *            keyID종류(0: permenant, 1: temp)
	 * @param startDate
	 *            keyID시작시간
	 * @param endDate
	 *            keyID종료시간
	 * @return 결과값
	 */
	public boolean storePrivateKey(int algID, String keyID, PrivateKey privKey, int type, String startDate, String endDate) {

		if (privKey == null) {
			errorProcess((byte) 9);
			return false;
		}

		byte[] derPrivKey = null;

		if (privKey instanceof RSAPrivateKey) {
			derPrivKey = ASN1Util.encodeRSAPrivateKey((RSAPrivateKey) privKey);
		} else if (privKey instanceof KCDSAPrivateKey) {
			derPrivKey = ASN1Util.encodeKCDSAPrivateKey((KCDSAPrivateKey) privKey);
		} else {
			return false;
		}

		return storePrivateKey(algID, keyID, derPrivKey, type, startDate, endDate);
	}

	/**
	 * 개인키를 저장합니다.<br>
	 * 
	 * @param algID
	 *            개인키 알고리즘 정보
	 * @param keyID
	 *            keyID정보
	 * @param derPrivKey
	 *            DER인코딩 개인키
	 * @param type
	 *            keyID종류(0: permenant, 1: temp)
	 * @param startDate
	 *            keyID시작시간
	 * @param endDate
	 *            keyID종료시간
	 * @return 결과값
	 */
	public boolean storePrivateKey(int algID, String keyID, byte[] derPrivKey, int type, String startDate, String endDate) {
		return storePrivateKey(algID, keyID, derPrivKey, type, startDate, endDate, "N", null);
	}

	public boolean storePrivateKey(int algID, String keyID, byte[] derPrivKey, int type, String startDate, String endDate, String autoUpdate, String pairKeyId) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((keyID == null) || (keyID.length() == 0) || (derPrivKey == null) || (derPrivKey.length == 0)) {
			errorProcess((byte) 9);
			return false;
		}

		if (type > 1) {
			errorProcess((byte) -43);
			return false;
		}

		if ((startDate == null) || (startDate.length() == 0)) {
			errorProcess((byte) -42);
			return false;
		}

		if (endDate == null) {
			endDate = "";
		}

		byte[] key_type = new byte[1];
		key_type[0] = (byte) type;

		if ((checkPublicAlgorithmID(algID) == false) && (checkSignatureAlgorithmID(algID) == false)) {
			errorProcess((byte) 7);
			return false;
		}
		
		PaccelRequest paccelReq;
		
		if(pairKeyId == null) {
			// 요청Command와 요청서버객체를 생성합니다.
			paccelReq = new PaccelRequest((byte) 88, algID, new byte[][] { keyID.getBytes(), derPrivKey, key_type, startDate.getBytes(), endDate.getBytes() });
		} 
		else {
			paccelReq = new PaccelRequest((byte) 88, algID, new byte[][] { keyID.getBytes(), derPrivKey, key_type, startDate.getBytes(), endDate.getBytes(), autoUpdate.getBytes(), pairKeyId.getBytes() });
		}

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 결과를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 0) {
			String resultStr = new String(paccelRes.params[0]);

			if (resultStr.equals("TRUE")) {
				return true;
			} else {
				if (paccelRes.params.length > 1) {
					currentErrorMessage = toString(paccelRes.params[1]);
				}
				return false;
			}
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return false;
	}

	/**
	 * X509인증서를 저장합니다.<br>
	 * 
	 * @param keyID
	 *            인증서id
	 * @param cert
	 *            인증서
	 * @param type
	 *            keyID종류(0: permenant, 1: temp)
	 * @param startDate
	 *            keyID시작시간
	 * @param endDate
	 *            keyID종료시간
	 * @return 결과값
	 */
	public boolean storeCertificate(String keyID, X509Certificate cert, int type, String startDate, String endDate) {

		if (cert == null) {
			errorProcess((byte) 9);
			return false;
		}

		byte[] derCert = null;

		try {
			derCert = cert.getEncoded();
		} catch (Exception ex) {
			return false;
		}

		return storeCertificate(keyID, derCert, type, startDate, endDate);
	}

	/**
	 * X509인증서를 저장합니다.<br>
	 * 
	 * @param keyID
	 *            인증서id
	 * @param derCert
	 *            DER인코딩 인증서(인증서객체를 getEncoded메소드를 사용해 byte[]형태로
	 *            변환)
	 * @param type
	 *            keyID종류(0: permenant, 1: temp)
	 * @param startDate
	 *            keyID시작시간
	 * @param endDate
	 *            keyID종료시간
	 * @return 결과값
	 */
	public boolean storeCertificate(String keyID, byte[] derCert, int type, String startDate, String endDate) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((keyID == null) || (keyID.length() == 0) || (derCert == null) || (derCert.length == 0)) {
			errorProcess((byte) 9);
			return false;
		}

		if (type > 1) {
			errorProcess((byte) -43);
			return false;
		}

		if ((startDate == null) || (startDate.length() == 0)) {
			errorProcess((byte) -42);
			return false;
		}

		if (endDate == null) {
			endDate = "";
		}

		byte[] key_type = new byte[1];
		key_type[0] = (byte) type;

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) 89, 0, new byte[][] { keyID.getBytes(), derCert, key_type, startDate.getBytes(), endDate.getBytes() });

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 결과를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 0) {
			String resultStr = new String(paccelRes.params[0]);

			if (resultStr.equals("TRUE")) {
				return true;
			} else {
				if (paccelRes.params.length > 1) {
					currentErrorMessage = toString(paccelRes.params[1]);
				}
				return false;
			}
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return false;
	}

	/**
	 * 임의의 데이터를 저장합니다.<br>
	 * 
	 * @param keyID
	 *            데이터id
	 * @param data
	 *            임의의데이터
	 * @param type
	 *            keyID종류(0: permenant, 1: temp)
	 * @param startDate
	 *            keyID시작시간
	 * @param endDate
	 *            keyID종료시간
	 * @return 결과값
	 */
	public boolean storeAnyData(String keyID, byte[] data, int type, String startDate, String endDate) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((keyID == null) || (keyID.length() == 0)) {
			errorProcess((byte) 9);
			return false;
		}

		if (data == null) {
			data = new byte[0];
		}

		if (type > 1) {
			errorProcess((byte) -43);
			return false;
		}

		if ((startDate == null) || (startDate.length() == 0)) {
			errorProcess((byte) -42);
			return false;
		}

		if (endDate == null) {
			endDate = "";
		}

		byte[] key_type = new byte[1];
		key_type[0] = (byte) type;

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) 90, 0, new byte[][] { keyID.getBytes(), data, key_type, startDate.getBytes(), endDate.getBytes() });

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 결과를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 0) {
			String resultStr = new String(paccelRes.params[0]);

			if (resultStr.equals("TRUE")) {
				return true;
			} else {
				if (paccelRes.params.length > 1) {
					currentErrorMessage = toString(paccelRes.params[1]);
				}
				return false;
			}
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return false;
	}

	public paccelPublicKey getStoredpaccelPublicKey(int algID, String keyID) {

		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((keyID == null) || (keyID.length() == 0)) {
			errorProcess((byte) 9);
			return null;
		}

		paccelPublicKey key = new paccelPublicKey();

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) 97, algID, new byte[][] { keyID.getBytes() });

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 키 데이터를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0)) {

			if ((paccelRes.params[0] != null) && (paccelRes.params[0].length > 0)) {
				byte[] derPubKey = paccelRes.params[0];

				// 공개키 데이터로는 종류를 판별할 수 없으므로, 요청한 algID 로 판별한다.
				switch (algID & 0xFF000000) {
				case Code.RSA:
				case Code.MD5_RSA:
				case Code.SHA1_RSA:
				case Code.SHA256_RSA:
				case Code.SHA384_RSA:
				case Code.SHA512_RSA:
				case Code.SHA224_RSA:
					key.keyValue = ASN1Util.decodeRSAPublicKey(derPubKey);
					break;
				case Code.KCDSA:
				case Code.HAS160_KCDSA:
				case Code.SHA1_KCDSA:
				case Code.SHA256_KCDSA:
				case Code.SHA384_KCDSA:
				case Code.SHA512_KCDSA:
				case Code.SHA224_KCDSA:
					key.keyValue = ASN1Util.decodeKCDSAPublicKey(derPubKey);
					break;
				default:
					break;
				}
			}

			if ((paccelRes.params[1] != null) && (paccelRes.params[1].length > 0)) {
				key.status = paccelRes.params[1][0];
			}
			if ((paccelRes.params[2] != null) && (paccelRes.params[2].length > 0)) {
				key.startDate = new String(paccelRes.params[2], 0, paccelRes.params[2].length);
			}
			if ((paccelRes.params[3] != null) && (paccelRes.params[3].length > 0)) {
				key.endDate = new String(paccelRes.params[3], 0, paccelRes.params[3].length);
			}
			if ((paccelRes.params[4] != null) && (paccelRes.params[4].length > 0)) {
				key.expired_startDate = new String(paccelRes.params[4], 0, paccelRes.params[4].length);
			}

			return key;
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return null;
	}

	public paccelCertificate getStoredpaccelCertificate(String keyID) {

		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((keyID == null) || (keyID.length() == 0)) {
			errorProcess((byte) 9);
			return null;
		}

		paccelCertificate cert = new paccelCertificate();

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) 99, 0, new byte[][] { keyID.getBytes() });

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 키 데이터를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0)) {

			if ((paccelRes.params[0] != null) && (paccelRes.params[0].length > 0)) {
				try {

					CertificateFactory cf = CertificateFactory.getInstance("X.509", "Lordara");

					cert.cert = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(paccelRes.params[0]));
				} catch (Exception e) {
					return null;
				}
			}
			if ((paccelRes.params[1] != null) && (paccelRes.params[1].length > 0)) {
				cert.status = paccelRes.params[1][0];
			}
			if ((paccelRes.params[2] != null) && (paccelRes.params[2].length > 0)) {
				cert.startDate = new String(paccelRes.params[2], 0, paccelRes.params[2].length);
			}
			if ((paccelRes.params[3] != null) && (paccelRes.params[3].length > 0)) {
				cert.endDate = new String(paccelRes.params[3], 0, paccelRes.params[3].length);
			}
			if ((paccelRes.params[4] != null) && (paccelRes.params[4].length > 0)) {
				cert.expired_startDate = new String(paccelRes.params[4], 0, paccelRes.params[4].length);
			}

			return cert;
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return null;
	}

	public paccelSymmKey getStoredpaccelSymmkey(String keyID) {

		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((keyID == null) || (keyID.length() == 0)) {
			errorProcess((byte) 9);
			return null;
		}

		paccelSymmKey key = new paccelSymmKey();

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) 96, 0, new byte[][] { keyID.getBytes() });

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 키 데이터를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0)) {

			if ((paccelRes.params[0] != null) && (paccelRes.params[0].length > 0)) {
				byte[][] symm = new byte[2][];

				try {
					if (paccelRes.params[0][0] == ASN1Util.SEQUENCE_TYPE[0]) {
						symm = ASN1Util.decodeSymmetricKey(paccelRes.params[0]);
					} else {
						symm = ASN1Util.decodeSymmetricKeyForMac(paccelRes.params[0]);
					}
				} catch (ArrayIndexOutOfBoundsException e) {
					symm = null;
				}

				// 키 데이터를 읽지 못했으면 값 없는 키 객체 대신 null을 반환합니다.
				if (symm == null) {
					return null;
				}
				if (symm[0] != null) {
					key.keyValue = symm[0];
				}
				if (symm[1] != null) {
					key.iv = symm[1];
				}
			}
			if ((paccelRes.params[1] != null) && (paccelRes.params[1].length > 0)) {
				key.status = paccelRes.params[1][0];
			}
			if ((paccelRes.params[2] != null) && (paccelRes.params[2].length > 0)) {
				key.startDate = new String(paccelRes.params[2], 0, paccelRes.params[2].length);
			}
			if ((paccelRes.params[3] != null) && (paccelRes.params[3].length > 0)) {
				key.endDate = new String(paccelRes.params[3], 0, paccelRes.params[3].length);
			}
			if ((paccelRes.params[4] != null) && (paccelRes.params[4].length > 0)) {
				key.expired_startDate = new String(paccelRes.params[4], 0, paccelRes.params[4].length);
			}

			return key;
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return null;
	}

	public paccelPrivateKey getStoredpaccelPrivateKey(int algID, String keyID) {

		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((keyID == null) || (keyID.length() == 0)) {
			errorProcess((byte) 9);
			return null;
		}

		paccelPrivateKey key = new paccelPrivateKey();

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) 98, algID, new byte[][] { keyID.getBytes() });

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 키 데이터를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0)) {

			if ((paccelRes.params[0] != null) && (paccelRes.params[0].length > 0)) {

				// 키 데이터로는 종류를 판별할 수 없으므로, 요청한 algID 로 판별한다.
				switch (algID & 0xFF000000) {
				case Code.RSA:
				case Code.MD5_RSA:
				case Code.SHA1_RSA:
				case Code.SHA256_RSA:
				case Code.SHA384_RSA:
				case Code.SHA512_RSA:
				case Code.SHA224_RSA:

					key.keyValue = ASN1Util.decodeRSAPrivateKey(paccelRes.params[0]);
					break;
				case Code.KCDSA:
				case Code.HAS160_KCDSA:
				case Code.SHA1_KCDSA:
				case Code.SHA256_KCDSA:
				case Code.SHA384_KCDSA:
				case Code.SHA512_KCDSA:
				case Code.SHA224_KCDSA:
					key.keyValue = ASN1Util.decodeKCDSAPrivateKey(paccelRes.params[0]);
					break;
				default:
					break;
				}
			}

			if ((paccelRes.params[1] != null) && (paccelRes.params[1].length > 0)) {
				key.status = paccelRes.params[1][0];
			}
			if ((paccelRes.params[2] != null) && (paccelRes.params[2].length > 0)) {
				key.startDate = new String(paccelRes.params[2], 0, paccelRes.params[2].length);
			}
			if ((paccelRes.params[3] != null) && (paccelRes.params[3].length > 0)) {
				key.endDate = new String(paccelRes.params[3], 0, paccelRes.params[3].length);
			}
			if ((paccelRes.params[4] != null) && (paccelRes.params[4].length > 0)) {
				key.expired_startDate = new String(paccelRes.params[4], 0, paccelRes.params[4].length);
			}

			return key;
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return null;
	}

	public paccelAnyData getStoredpaccelAnyData(String keyID) {

		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((keyID == null) || (keyID.length() == 0)) {
			errorProcess((byte) 9);
			return null;
		}

		paccelAnyData key = new paccelAnyData();

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) 100, 0, new byte[][] { keyID.getBytes() });

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 키 데이터를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0)) {

			if ((paccelRes.params[0] != null) && (paccelRes.params[0].length > 0)) {
				key.anydata = paccelRes.params[0];
			}
			if ((paccelRes.params[1] != null) && (paccelRes.params[1].length > 0)) {
				key.status = paccelRes.params[1][0];
			}
			if ((paccelRes.params[2] != null) && (paccelRes.params[2].length > 0)) {
				key.startDate = new String(paccelRes.params[2], 0, paccelRes.params[2].length);
			}
			if ((paccelRes.params[3] != null) && (paccelRes.params[3].length > 0)) {
				key.endDate = new String(paccelRes.params[3], 0, paccelRes.params[3].length);
			}
			if ((paccelRes.params[4] != null) && (paccelRes.params[4].length > 0)) {
				key.expired_startDate = new String(paccelRes.params[4], 0, paccelRes.params[4].length);
			}

			return key;
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return null;
	}

	/**
	 * 저장된 자료를 삭제합니다.<br>
	 * 
	 * @param keyID
	 *            keyID정보
	 * @return 결과값
	 */
	public boolean deleteStoredData(String keyID) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((keyID == null) || (keyID.length() == 0)) {
			errorProcess((byte) 9);
			return false;
		}

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) 112, 0, new byte[][] { keyID.getBytes() });

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 결과를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 0) {

			String resultStr = new String(paccelRes.params[0]);

			if (resultStr.equals("TRUE")) {
				return true;
			} else {
				if (paccelRes.params.length > 1) {
					currentErrorMessage = toString(paccelRes.params[1]);
				}
				return false;
			}
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return false;
	}

	public FKE1DHParameter generateFKE1DHParameter(int paramSizeCode) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((paramSizeCode <= 0) || (paramSizeCode > 144)) {
			errorProcess((byte) 7);
			return null;
		}

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) -128, paramSizeCode, new byte[][] {});

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 결과를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 1) {
			FKE1DHParameter fke1 = new FKE1DHParameter();
			fke1.generator = new BigInteger(1, paccelRes.params[0]);
			fke1.primeModulus = new BigInteger(1, paccelRes.params[1]);

			return fke1;
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return null;
	}

	public FKEInitialParameter generateFKEInitalParameter(BigInteger b, BigInteger m) {
		if ((b == null) || (m == null)) {
			errorProcess((byte) 9);
			return null;
		}

		return generateFKEInitalParameter(0, b.toByteArray(), m.toByteArray(), new byte[0]);
	}

	public FKEInitialParameter generateFKEInitalParameter(int sigAlgID, BigInteger b, BigInteger m, RSAPrivateKey rsaPrivKey) {
		if ((b == null) || (m == null)) {
			errorProcess((byte) 9);
			return null;
		}

		byte[] derRsaPrivKey = null;

		if (rsaPrivKey != null) {
			derRsaPrivKey = ASN1Util.encodeRSAPrivateKey(rsaPrivKey);
		} else {
			derRsaPrivKey = new byte[0];
		}

		return generateFKEInitalParameter(sigAlgID, b.toByteArray(), m.toByteArray(), derRsaPrivKey);
	}

	public FKEInitialParameter generateFKEInitalParameter(byte[] b, byte[] m) {
		return generateFKEInitalParameter(0, b, m, new byte[0]);
	}

	public FKEInitialParameter generateFKEInitalParameter(int sigAlgID, byte[] b, byte[] m, byte[] rsaPrivKey) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((b == null) || (b.length == 0) || (m == null) || (m.length == 0)) {
			errorProcess((byte) 9);
			return null;
		}

		if (rsaPrivKey == null) {
			rsaPrivKey = new byte[0];
		}

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) -127, sigAlgID, new byte[][] { b, m, rsaPrivKey });

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 결과를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 1) {
			FKEInitialParameter fke = new FKEInitialParameter();
			fke.random = new BigInteger(paccelRes.params[0]);
			fke.y = new BigInteger(paccelRes.params[1]);

			if (paccelRes.params.length > 2) {
				fke.signAlgID = paccelRes.algID;
				fke.signatrue = paccelRes.params[2];
			}

			return fke;
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return null;
	}

	public FKEInitialParameter generateFKE2InitParameter(RSAPrivateKey rsaPrivKey) {
		if (rsaPrivKey == null) {
			errorProcess((byte) 9);
			return null;
		}

		byte[] derRsaPrivKey = ASN1Util.encodeRSAPrivateKey(rsaPrivKey);
		return generateFKE2InitParameter(derRsaPrivKey);
	}

	public FKEInitialParameter generateFKE2InitParameter(byte[] derRsaPrivKey) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if (derRsaPrivKey == null) {
			errorProcess((byte) 9);
			return null;
		}

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) -126, 0, new byte[][] { derRsaPrivKey });

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 결과를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 1) {
			FKEInitialParameter fke = new FKEInitialParameter();
			fke.random = new BigInteger(paccelRes.params[0]);
			fke.y = new BigInteger(paccelRes.params[1]);
			return fke;
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return null;
	}

	public FKEInitialParameter generateFKE2InitParameter(String keyID) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((keyID == null) || (keyID.length() == 0)) {
			errorProcess((byte) 9);
			return null;
		}

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) -125, 0, new byte[][] { keyID.getBytes() });

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 결과를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 1) {
			FKEInitialParameter fke = new FKEInitialParameter();
			fke.random = new BigInteger(paccelRes.params[0]);
			fke.y = new BigInteger(paccelRes.params[1]);
			return fke;
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return null;
	}

	public byte[] generateFKE1SharedKey(BigInteger y, BigInteger r, BigInteger m) {
		if ((y == null) || (r == null) || (m == null)) {
			errorProcess((byte) 9);
			return null;
		}

		return generateFKE1SharedKey(y.toByteArray(), r.toByteArray(), m.toByteArray());
	}

	public byte[] generateFKE1SharedKey(byte[] y, byte[] r, byte[] m) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((y == null) || (r == null) || (m == null)) {
			errorProcess((byte) 9);
			return null;
		}

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) -124, 0, new byte[][] { y, r, m });

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 공유키를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 0) {
			return paccelRes.params[0];
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return null;
	}

	public FKE2SharedParameter generateFKE2SharedKey(BigInteger y, BigInteger r, RSAPrivateKey rsaPrivKey) {
		if ((y == null) || (r == null) || (rsaPrivKey == null)) {
			errorProcess((byte) 9);
			return null;
		}

		byte[] derRsaPrivKey = ASN1Util.encodeRSAPrivateKey(rsaPrivKey);

		return generateFKE2SharedKey(y.toByteArray(), r.toByteArray(), derRsaPrivKey);
	}

	public FKE2SharedParameter generateFKE2SharedKey(byte[] y, byte[] r, byte[] derRsaPrivKey) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((y == null) || (r == null) || (derRsaPrivKey == null)) {
			errorProcess((byte) 9);
			return null;
		}

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) -123, 0, new byte[][] { y, r, derRsaPrivKey });

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 결과를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 1) {
			FKE2SharedParameter fke2 = new FKE2SharedParameter();

			fke2.sharedKey = paccelRes.params[0];
			fke2.keyConfirmationInfo = paccelRes.params[1];

			return fke2;
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return null;
	}

	public FKE2SharedParameter generateFKE2SharedKey(BigInteger y, BigInteger r, String keyID) {
		if ((y == null) || (r == null) || (keyID == null)) {
			errorProcess((byte) 9);
			return null;
		}

		return generateFKE2SharedKey(y.toByteArray(), r.toByteArray(), keyID);
	}

	public FKE2SharedParameter generateFKE2SharedKey(byte[] y, byte[] r, String keyID) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((y == null) || (r == null) || (keyID == null)) {
			errorProcess((byte) 9);
			return null;
		}

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) -122, 0, new byte[][] { y, r, keyID.getBytes() });

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 결과를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 0) {
			FKE2SharedParameter fke2 = new FKE2SharedParameter();

			fke2.sharedKey = paccelRes.params[0];
			fke2.keyConfirmationInfo = paccelRes.params[1];

			return fke2;
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return null;
	}

	/**
	 * 암호문의 암호화 알고리즘을 변경한다.<br>
	 * 
	 * @param sourceAlgID
	 *            원래 암호화 알고리즘 ID.
	 * @param sourceKeyID
	 *            원래 암호화에 사용했던 KeyID.
	 * @param enc
	 *            암호화된 데이터.
	 * @param destAlgID
	 *            변경하고자하는 알고리즘 ID.
	 * @param destKeyID
	 *            변경하고자하는 대칭키의 KeyID.
	 * @return 변경된 암호화 알고리즘에 대한 암호화된 데이터.
	 */
	public byte[] changeCipher(int sourceAlgID, String sourceKeyID, byte[] enc, int destAlgID, String destKeyID) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((sourceKeyID == null) || (sourceKeyID.length() == 0) || (enc == null) || (enc.length == 0) || (destKeyID == null) || (destKeyID.length() == 0)) {
			errorProcess((byte) 9);
			return null;
		}

		byte[] destAlgID_bytes = new byte[4];

		destAlgID_bytes[0] = (byte) ((destAlgID >> 24) & 0xFF);
		destAlgID_bytes[1] = (byte) ((destAlgID >> 16) & 0xFF);
		destAlgID_bytes[2] = (byte) ((destAlgID >> 8) & 0xFF);
		destAlgID_bytes[3] = (byte) (destAlgID & 0xFF);

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) -112, sourceAlgID, new byte[][] { sourceKeyID.getBytes(), enc, destAlgID_bytes, destKeyID.getBytes() });

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 변경된 암호문을 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 0) {
			return paccelRes.params[0];
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return null;
	}

	/**
	 * 특정 키의 상태값을 변경한다.<br>
	 * 
	 * @param keyID
	 *            keyID정보.
	 * @param status
	 *            특정 키의 상태값.
	 * @return 결과값
	 */
	public boolean changedStatus(String keyID, int status) {
		return changedStatus(keyID, status, null);
	}
	
	public boolean changedStatus(String keyID, int status, String autoUpdate) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((keyID == null) || (keyID.length() == 0)) {
			errorProcess((byte) 9);
			return false;
		}

		byte[] key_status = new byte[1];
		key_status[0] = (byte) status;

		PaccelResponse paccelRes;
		
		if(StringUtil.isNullEmpty(autoUpdate)) {
			// 요청Command와 요청서버객체를 생성합니다.
			PaccelRequest paccelReq = new PaccelRequest((byte) -96, 0, new byte[][] { keyID.getBytes(), key_status });
			// 서버에 요청 메시지를 전송합니다.
			paccelRes = execute(paccelReq);
		} 
		else {
			// 요청Command와 요청서버객체를 생성합니다.
			PaccelRequest paccelReq = new PaccelRequest((byte) -96, 0, new byte[][] { keyID.getBytes(), key_status, autoUpdate.getBytes() });
			// 서버에 요청 메시지를 전송합니다.
			paccelRes = execute(paccelReq);
		}

		// 응답객체가 생성되었으면 결과를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 0) {
			String resultStr = new String(paccelRes.params[0]);

			if (resultStr.equals("TRUE")) {
				return true;
			} else {
				if (paccelRes.params.length > 1) {
					currentErrorMessage = toString(paccelRes.params[1]);
				}
				return false;
			}
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return false;
	}

	/**
	 * 용도폐기된 비대칭키를 복귀시킨다.<br>
	 * 
	 * @param keyID
	 *            keyID정보.
	 * @return 결과값.
	 */
	public boolean generateRenewKey(String keyID) {
		currentErrorCode = 0;
		currentErrorMessage = null;

		if ((keyID == null) || (keyID.length() == 0)) {
			errorProcess((byte) 9);
			return false;
		}

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) 114, 0, new byte[][] { keyID.getBytes() });

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 결과를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 0) {
			String resultStr = new String(paccelRes.params[0]);

			if (resultStr.equals("TRUE")) {
				return true;
			} else {
				if (paccelRes.params.length > 1) {
					currentErrorMessage = toString(paccelRes.params[1]);
				}
				return false;
			}
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return false;
	}

	/**
	 * 자체보안알고리즘모드허용여부를 반환한다.<br>
	 * 
	 * @return 결과값.
	 */
	public boolean getAllowNonProvenCryptoMode() {
		currentErrorCode = 0;
		currentErrorMessage = null;

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) -64, 0, new byte[][] {});

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 결과를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 0) {
			String resultStr = new String(paccelRes.params[0]);

			if (resultStr.equals("TRUE")) {
				return true;
			} else {
				if (paccelRes.params.length > 1) {
					errorProcess(paccelRes.resultCode, toString(paccelRes.params[1]));
				}

				return false;
			}
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return false;
	}

	/**
	 * 변경된 데이터를 서버에 다시 반영한다.<br>
	 * 
	 * @return 결과값.
	 */
	public boolean reflectChangedData() {

		currentErrorCode = 0;
		currentErrorMessage = null;

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) -48, 0, new byte[][] {});

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 결과를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 0) {
			String resultStr = new String(paccelRes.params[0]);

			if (resultStr.equals("TRUE")) {
				return true;
			} else {
				if (paccelRes.params.length > 1) {
					errorProcess(paccelRes.resultCode, toString(paccelRes.params[1]));
				}

				return false;
			}
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return false;
	}

	/**
	 * 특정 리소스에 대한 캐쉬를 다시 적용한다.<br>
	 * 
	 * @param keyID
	 *            keyID정보
	 * @return 결과값.
	 */
	public boolean reflectChangedCacheData(String keyID) {

		currentErrorCode = 0;
		currentErrorMessage = null;

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) -47, 0, new byte[][] { keyID.getBytes() });

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 결과를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 0) {
			String resultStr = new String(paccelRes.params[0]);

			if (resultStr.equals("TRUE")) {
				return true;
			} else {
				if (paccelRes.params.length > 1) {
					errorProcess(paccelRes.resultCode, toString(paccelRes.params[1]));
				}

				return false;
			}
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return false;
	}

	/**
	 * Power-Up Self-Test 를 실행한다.<br>
	 * 
	 * @return 테스트결과.
	 */
	public boolean powerUpSelfTest() {

		currentErrorCode = 0;
		currentErrorMessage = null;

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) -32, 0, new byte[][] {});

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 결과를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 0) {
			String resultStr = new String(paccelRes.params[0]);

			if (resultStr.equals("TRUE")) {
				return true;
			} else {
				if (paccelRes.params.length > 1) {
					errorProcess(paccelRes.resultCode, toString(paccelRes.params[1]));
				}

				return false;
			}
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return false;
	}

	public boolean reloadSync() {

		currentErrorCode = 0;
		currentErrorMessage = null;

		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) -46, 0, new byte[][] {});

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 결과를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 0) {
			String resultStr = new String(paccelRes.params[0]);

			if (resultStr.equals("TRUE")) {
				return true;
			} else {
				if (paccelRes.params.length > 1) {
					errorProcess(paccelRes.resultCode, toString(paccelRes.params[1]));
				}

				return false;
			}
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return false;
	}

	
	boolean syncKey(int act, String keyID, byte[] key, int type,
    		String startDate, String endDate, String exsDate,
    		String exeDate, String removeDate, String make_dt) {
		
		currentErrorCode = 0;
		currentErrorMessage = null;
		
		// operation 값이 0, 1 일 때만 비어있는 날짜 값을 빈 문자열로 채운다.
		if(act == 0x00 || act == 0x01) {
			if (endDate == null)
				endDate = "";	
			
			if(exsDate == null)
				exsDate = "";
			
			if(exeDate == null)
				exeDate = "";
			
			if(removeDate == null)
				removeDate = "";
		}
		
		byte[] status = new byte[1];
		status[0] = (byte)type;
		
		byte[] operation = new byte[1];
		operation[0] = (byte)act;
		
		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) -80, 0, new byte[][] {operation, keyID.getBytes(), key, status, startDate.getBytes(), endDate.getBytes(), exsDate.getBytes(), exeDate.getBytes(), removeDate.getBytes(), make_dt.getBytes()});

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 결과를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 0) {
			String resultStr = new String(paccelRes.params[0]);

			if (resultStr.equals("TRUE")) {
				return true;
			} else {
				if (paccelRes.params.length > 1) {
					errorProcess(paccelRes.resultCode, toString(paccelRes.params[1]));
				}

				return false;
			}
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return false;
	}

	boolean syncAccount(int operation, String accountID, String hpwd, String name, 
			int authLevel, int errCnt, String email, String tel, String mobile, 
			String etc, String allowIplist) {
		
		currentErrorCode = 0;
		currentErrorMessage = null;
		
		byte[] _operation = new byte[1];
		_operation[0] = (byte)operation;
		
		byte[] _authLevel = new byte[1];
		_authLevel[0] = (byte)authLevel;
		
		byte[] _errCnt = new byte[1];
		_errCnt[0] = (byte)errCnt;
		
		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) -79, 0, new byte[][] {_operation, accountID.getBytes(), hpwd.getBytes(), name.getBytes(), _authLevel, _errCnt, email.getBytes(), tel.getBytes(), mobile.getBytes(), etc.getBytes(), allowIplist.getBytes()});

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 결과를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 0) {
			String resultStr = new String(paccelRes.params[0]);

			if (resultStr.equals("TRUE")) {
				return true;
			} else {
				if (paccelRes.params.length > 1) {
					errorProcess(paccelRes.resultCode, toString(paccelRes.params[1]));
				}

				return false;
			}
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return false;
	}
	
	boolean syncEnv(String configInfo) {
		currentErrorCode = 0;
		currentErrorMessage = null;
		
		// 요청Command와 요청서버객체를 생성합니다.
		PaccelRequest paccelReq = new PaccelRequest((byte) -78, 0, new byte[][] {configInfo.getBytes()});

		// 서버에 요청 메시지를 전송합니다.
		PaccelResponse paccelRes = execute(paccelReq);

		// 응답객체가 생성되었으면 결과를 반환합니다.
		if ((paccelRes != null) && (paccelRes.resultCode == 0) && paccelRes.params.length > 0) {
			String resultStr = new String(paccelRes.params[0]);

			if (resultStr.equals("TRUE")) {
				return true;
			} else {
				if (paccelRes.params.length > 1) {
					errorProcess(paccelRes.resultCode, toString(paccelRes.params[1]));
				}

				return false;
			}
		}

		if (paccelRes == null) {
			errorProcess((byte) -52);
		} else {
			errorProcess(paccelRes.resultCode);
		}

		// 오류 메시지 출력
		printErrorMessage(paccelRes);
		return false;
	}

	public int getCurrentErrorCode() {
		return currentErrorCode;
	}

	public String getCurrentErrorCodeToHex() {
		byte[] hexCode = new byte[1];
		hexCode[0] = (byte) currentErrorCode;

		StringBuffer buf = new StringBuffer();
		buf.append("0x");
		buf.append(Hex.byteArrayToHex(hexCode));

		return buf.toString();
	}

	public String getCurrentErrorMessage() {
		return currentErrorMessage;
	}

	public String getCurrentFullErrorMessage() {
		StringBuffer buf = new StringBuffer();
		buf.append("[").append(toHexString((byte) currentErrorCode)).append("] ");
		buf.append(currentErrorMessage);
		return buf.toString();
	}

	public long getTransactionTime() {
		return transactionTime;
	}

	private boolean checkBlockAlgorithmID(int algID) {
		if ((algID >= 0x10000000) && (algID < 0x20000000)) {
			return true;
		}
		return false;
	}

	private boolean checkPublicAlgorithmID(int algID) {

		if (((algID >= 0x01000000) && (algID < 0x02000000)) || ((algID >= 0x51000000) && (algID <= 0x55FFFFFF))) {
			return true;
		}
		return false;
	}

	private boolean checkSignatureAlgorithmID(int algID) {
		if ((algID & 0xFF000000) == Code.KCDSA || (algID >= 0x50000000 && algID < 0x5EFFFFFF)) {
			return true;
		}
		return false;
	}

	private boolean checkHashAlgorithmID(int algID) {
		if ((algID >= 0x20000000) && (algID < 0x29FFFFFF)) {
			return true;
		}
		return false;
	}

	private boolean checkMacAlgorithmID(int algID) {
		if ((algID >= 0x30000000) && (algID < 0x44FFFFFF)) {
			return true;
		}
		return false;
	}

	/**
	 * 사용할 paccel server ip list 정보를 설정합니다.
	 * 
	 * @param ip
	 *            ip 목록
	 * @param port
	 *            port
	 * @return 설정 성공여부
	 */
	public boolean setMultiIP(String[] ip, String port) {
		if ((ip == null) || (port == null) || (port.length() == 0)) {
			FlagSecondpaccelClient = false;
			return false;
		}

		IpValidator ipCheck = new IpValidator();
		for (int i = 0; i < ip.length; i++) {
			if (!ipCheck.validate(ip[i])) {
				FlagSecondpaccelClient = false;
				throw new PaccelException((byte) -64, "IP 형식이 올바르지 않습니다. IP 형식을 확인 하십시오.");
			}
		}

		for (int i = 0; i < ip.length; i++) {
			try {
				instance.addResource(ip[i], Integer.parseInt(port), 1, 3, 1, 3000);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}

		nSecondPaccelClientIndex = 0;
		listSecondPaccelClientIP = ip;
		strSecondPaccelClientPort = port;
		FlagSecondpaccelClient = true;
		return true;
	}
	
	
	private void errorProcess(byte errorCode) 
	{
		currentErrorCode = errorCode;
		currentErrorMessage = PaccelExceptionMessage.getErrorMessage(errorCode);
		
		if(execeptionThrowFlag) throw new PaccelException(errorCode, PaccelExceptionMessage.getErrorMessage(errorCode));
	}
	
	private void errorProcess(byte errorCode, String message) 
	{
		if(message==null) errorProcess(errorCode);
		else
		{
			currentErrorCode = errorCode;
			currentErrorMessage = message;		
			if(execeptionThrowFlag) throw new PaccelException(errorCode, message);
		}
	}	

	// 오류 메시지를 콘솔에 출력합니다
	private void printErrorMessage(PaccelResponse paccelRes) {

		if (paccelRes == null) {
			return;
		}

		currentErrorCode = paccelRes.resultCode;

		if (paccelRes.params.length > 0) {
			currentErrorMessage = toString(paccelRes.params[0]);
		} else {
			currentErrorMessage = "(오류 설명 없음.)";
		}

		if (printErrorFlag == false) {
			return;
		}

		System.out.println(">> 오류코드 : " + toHexString(paccelRes.resultCode));
		System.out.println(">> 명령코드 : " + toHexString(paccelRes.cmd));
		System.out.println(">> 알고리즘 : " + toHexString(paccelRes.algID));
		System.out.println(">> 오류설명 : " + currentErrorMessage);
	}

	public byte[] getCurrentRequestMessage() {
		if (currentRequestMessage != null) {
			byte[] msg = new byte[currentRequestMessage.length];
			System.arraycopy(currentRequestMessage, 0, msg, 0, msg.length);
			return msg;
		}

		return null;
	}

	public static String getVersion() {
		return VERSION;
	}
	
	// 프로토콜 버전 선언 - V1 , V2
	public void setProtocolVersion(String version) {
		this.protocolVersion = version;
	}
	
	public String getProtocolVersion() {
		return this.protocolVersion;
	}


	private static String toString(byte[] msg) {
		try {
			return new String(msg, "UTF-8");
		} catch (Exception e) {
			return new String(msg);
		}
	}

	private static String toHexString(byte val) {
		String value = Integer.toHexString(0XFF & val);
		if (value.length() % 2 == 0) {
			return "0x" + value;
		}
		return "0x0" + value;
	}

	private static String toHexString(int val) {
		String value = Integer.toHexString(val);
		if (value.length() % 2 == 0) {
			return "0x" + value;
		}
		return "0x0" + value;
	}

	private PaccelResponse execute(PaccelRequest paccelReq) 
	{
		try 
		{			
			PaccelRequestAuthInfo auth = PaccelRequest.generateKeyIvMac(USER_ID.getBytes(), USER_PWD.getBytes(), PACKET_ENCRYPT_MODE, protocolVersion);
			PacketManager packet = new PacketManager(auth, PACKET_ENCRYPT_MODE, protocolVersion);
	
			if ((packet != null) && (paccelReq != null)) 
			{
				byte[] requestMsg = packet.makeRequest(paccelReq);
				
				currentRequestMessage = requestMsg;
				long start = System.currentTimeMillis();
				PaccelResponse paccelRes = instance.requestMessage(packet, requestMsg);
				transactionTime = System.currentTimeMillis() - start;
				
				if (paccelRes.hash != null) 
				{
					ByteArrayOutputStream bo = new ByteArrayOutputStream();
					boolean result = false;
	
					try 
					{
						byte[] md = null; 
						for (int i = 0; i < paccelRes.params.length; i++) 
							bo.write(paccelRes.params[i]);
	
						bo.flush();
						byte[] plainText = bo.toByteArray();
						
						if(this.protocolVersion.equals(PaccelProtocolVersion.V001)) {
							CryptoUtil cu = new CryptoUtil();
							md = cu.SHA("SHA256", plainText);
						}
						else if(this.protocolVersion.equals(PaccelProtocolVersion.V002)) {
							CryptoUtil cu = new CryptoUtil();
							md = cu.SHA("SHA512", plainText);
						}
						
						result = Arrays.equals(md, paccelRes.hash);
					} 
					catch (Exception e) {
						result = false;
					}
					finally
					{
						if(bo!=null) bo.close();
					}
	
					if (result == false) 
					{
						paccelRes = new PaccelResponse();
						paccelRes.resultCode = 19;
						paccelRes.cmd = paccelReq.cmd;
						paccelRes.algID = paccelReq.algID;
						paccelRes.params = new byte[][] { "응답 파라메터에 대한 무결성 검증에 실패했습니다.".getBytes("UTF-8") };
	
						return paccelRes;
					}
				} 
	
				return paccelRes;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}
	
	public void destoryAll() {
		instance.destoryResource();
	}

}
