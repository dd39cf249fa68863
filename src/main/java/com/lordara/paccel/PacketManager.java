package com.lordara.paccel;

import com.lordara.paccel.cipher.Aes;
import com.lordara.paccel.cipher.Aria;
import com.lordara.paccel.cipher.DESede;
import com.lordara.paccel.cipher.Seed;
import com.lordara.paccel.cipher.Xor;
import com.lordara.paccel.exceptions.PaccelException;
import com.lordara.paccel.util.CryptoUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

/**
 * Paccel 데몬과 주고 받는 응답정보를 관리한다.
 */
public class PacketManager {

	// userID 필드(20바이트)를 채우기 위한 패딩
	private static final byte[] nullbuf = new byte[20];

	private PaccelRequestAuthInfo auth = null;

	private int packetEncryptMode = 0;

	private String version = PaccelProtocolVersion.V001;

	public PacketManager() {
	}

	public PacketManager(PaccelRequestAuthInfo auth, int packetEncryptMode) {
		this(auth, packetEncryptMode, PaccelProtocolVersion.V001);
	}

	public PacketManager(PaccelRequestAuthInfo auth, int packetEncryptMode, String version) {
		if (auth == null)
			throw new PaccelException((byte) -4,
					"사용자 인증정보가 설정되지 않았습니다.");

		if (auth.userID == null)
			throw new PaccelException((byte) -4,
					"사용자 인증정보 중 userID 가 설정되지 않았습니다.");

		if (auth.mac == null)
			throw new PaccelException((byte) -4,
					"사용자 인증정보 중 계정 인증 정보(MAC)가  설정되지 않았습니다.");

		if (packetEncryptMode < 0 || packetEncryptMode > 5) {
			throw new PaccelException((byte) 13,
					"지원하지 않는 패킷 암호 모드(0 ~ 5) 값이 들어왔습니다.(입력 값 : "
							+ packetEncryptMode + ")");
		}
		this.auth = auth;
		this.packetEncryptMode = packetEncryptMode;
		this.version = version;
	}

	/**
	 * Paccel 데몬에 명령을 전송하기 위해 요청 패킷정보를 생성한다.
	 * 
	 * @param req
	 *            Paccel 데몬에 전송할 명령 정보를 저장한다.
	 * @return 생성된 요청 패킷정보(실패시 null)
	 */
	public byte[] makeRequest(PaccelRequest req) {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		ByteArrayOutputStream hbo = new ByteArrayOutputStream();
		DataOutputStream dop = new DataOutputStream(bo);
		try {
			dop.write(version.getBytes());
			dop.writeByte(packetEncryptMode);
			dop.write(auth.random);
			dop.write(auth.userID);
			dop.write(nullbuf, 0, 20 - auth.userID.length);

			dop.writeByte(req.cmd);
			dop.writeInt(req.algID);

			if (packetEncryptMode == Code.PACKET_NO_ENCRYPT) {
				dop.writeByte(req.params.length);
			} else {
				dop.writeByte(req.params.length + 1);
			}
			dop.write(auth.mac);

			for (int i = 0; i < req.params.length; i++) {
				dop.writeInt(req.params[i].length);
				if (packetEncryptMode == Code.PACKET_NO_ENCRYPT) {
					dop.write(req.params[i]);
				} else {
					hbo.write(req.params[i]);
					dop.write(packetEncrypt(req.params[i]));
				}
			}
			hbo.flush();

			if (packetEncryptMode != Code.PACKET_NO_ENCRYPT) {
				byte[] hash = null;
				if (version.equals(PaccelProtocolVersion.V001)) {
					hash = new CryptoUtil()
							.SHA("SHA256", hbo.toByteArray());
				} else if (version.equals(PaccelProtocolVersion.V002)) {
					hash = new CryptoUtil()
							.SHA("SHA512", hbo.toByteArray());
				}
				dop.writeInt(hash.length);
				dop.write(packetEncrypt(hash));
			}
			dop.flush();

			return bo.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (bo != null)
					bo.close();
			} catch (Exception e) {
			}
			try {
				if (hbo != null)
					hbo.close();
			} catch (Exception e) {
			}
			try {
				if (dop != null)
					dop.close();
			} catch (Exception e) {
			}
		}

		return null;
	}

	/**
	 * 요청 매개변수으로 받은 InputStream 객체에서 응답정보를 읽어서 PaccelResponse 객체로 생성해서
	 * 반환한다. 주의 : 인자로 입력한 InputStream을 내부적으로 close 함
	 * 
	 * @param in
	 *            응답정보를 읽어 들일 대상 InputStream 객체를 저장한다.
	 * @return 응답정보가 설정된 PaccelResponse 객체
	 * @throws IOException
	 */
	public PaccelResponse parseResponse(InputStream in) throws IOException {
		PaccelResponse res = new PaccelResponse();
		DataInputStream di = new DataInputStream(in);

		try {
			int pe = di.readByte();
			res.cmd = di.readByte();
			res.algID = di.readInt();
			res.resultCode = di.readByte();
			int pcnt = di.readByte();
			if (pe == Code.PACKET_NO_ENCRYPT)
				res.params = new byte[pcnt][];
			else
				res.params = new byte[pcnt - 1][];
			this.packetEncryptMode = pe;

			for (int i = 0; i < pcnt; i++) {
				int psize = di.readInt();
				byte[] data = new byte[psize];
				di.readFully(data);
				if (pe == Code.PACKET_NO_ENCRYPT) {
					res.params[i] = data;
				} else {
					if (i < pcnt - 1) {
						res.params[i] = packetDecrypt(data);
					} else {
						res.hash = packetDecrypt(data);
					}
				}
			}
		} finally {
			if (di != null)
				di.close();
		}
		return res;
	}

	/**
	 * 요청 매개변수으로 받은 InputStream 객체에서 응답정보를 읽어서 PaccelResponse 객체로 생성해서 반환한다.
	 * 
	 * @param s
	 *            서버와 연결된 Socket 객체(사용하지 않음).
	 * @param in
	 *            응답정보를 읽어 들일 대상 InputStream 객체를 저장한다.
	 * @param timeout
	 *            타임아웃 값(사용하지 않음).
	 * @return 응답정보가 설정된 PaccelResponse 객체(실패시 null).
	 */
	public PaccelResponse parseResponse(Socket s, InputStream in, int timeout) {
		PaccelResponse res = new PaccelResponse();
		DataInputStream di = new DataInputStream(in);
		try {
			int pe = di.readByte();
			res.cmd = di.readByte();
			res.algID = di.readInt();
			res.resultCode = di.readByte();
			int pcnt = di.readByte();
			if (pe == Code.PACKET_NO_ENCRYPT)
				res.params = new byte[pcnt][];
			else
				res.params = new byte[pcnt - 1][];
			this.packetEncryptMode = pe;

			for (int i = 0; i < pcnt; i++) {
				int psize = di.readInt();
				byte[] data = new byte[psize];
				di.readFully(data);
				if (pe == Code.PACKET_NO_ENCRYPT) {
					res.params[i] = data;
				} else {
					if (i < pcnt - 1) {
						res.params[i] = packetDecrypt(data);
					} else {
						res.hash = packetDecrypt(data);
					}
				}
			}
		} catch (Exception e) {
			return null;
		}
		return res;
	}

	/**
	 * 응답정보를 수신해서 응답 형식이 올바른지 여부를 리턴한다.
	 * 
	 * @param in
	 *            응답정보를 읽어 들일 대상 InputStream 객체를 저장한다.
	 * @return 응답을 끝까지 올바르게 읽었으면 true, 아니면 false
	 */
	public static boolean verifyResponseForStress(InputStream in) {
		PaccelResponse res = new PaccelResponse();
		DataInputStream di = new DataInputStream(in);
		try {
			di.readByte();
			res.cmd = di.readByte();
			res.algID = di.readInt();
			res.resultCode = di.readByte();
			int pcnt = di.readByte();
			res.params = new byte[pcnt][];
			for (int i = 0; i < pcnt; i++) {
				int psize = di.readInt();
				if (psize < 0 || psize > 99999)
					return false;

				res.params[i] = new byte[psize];
				di.readFully(res.params[i]);
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * 입력된 원문의 암호 모드에 따라 알고리즘을 구별하여 암호화를 수행한다.
	 * 
	 * @param msg
	 *            암호화할 원문
	 * @return 암호문(원문이 null이면 null)
	 */
	public byte[] packetEncrypt(byte[] msg) {
		if (msg == null)
			return null;

		switch (packetEncryptMode) {
		case Code.PACKET_XOR_ENCRYPT:
			return Xor.cipher(auth.key, msg);
		case Code.PACKET_TDES_ENCRYPT:
			return DESede.cfb_encrypt(64, auth.key, auth.iv, msg);
		case Code.PACKET_SEED_ENCRYPT:
			return Seed.cfb_encrypt(128, auth.key, auth.iv, msg);
		case Code.PACKET_AES128_ENCRYPT:
			return Aes.cfb_encrypt(128, auth.key, auth.iv, msg);
		case Code.PACKET_ARIA128_ENCRYPT:
			return Aria.cfb_encrypt(128, auth.key, auth.iv, msg);
		default:
			throw new PaccelException((byte) 13,
					"지원하지 않는 패킷 암호 모드(0 ~ 5) 값이 들어왔습니다.(입력 값 : "
							+ packetEncryptMode + ")");
		}
	}

	/**
	 * 입력된 암호문의 암호 모드에 따라 알고리즘을 구별하여 복호화를 수행한다.
	 * 
	 * @param enc
	 *            복호화할 암호문
	 * @return 복호화된 원문(암호문이 null이면 null)
	 */
	public byte[] packetDecrypt(byte[] enc) {
		if (enc == null)
			return null;

		switch (packetEncryptMode) {
		case Code.PACKET_XOR_ENCRYPT:
			return Xor.cipher(auth.key, enc);
		case Code.PACKET_TDES_ENCRYPT:
			return DESede.cfb_decrypt(64, auth.key, auth.iv, enc);
		case Code.PACKET_SEED_ENCRYPT:
			return Seed.cfb_decrypt(128, auth.key, auth.iv, enc);
		case Code.PACKET_AES128_ENCRYPT:
			return Aes.cfb_decrypt(128, auth.key, auth.iv, enc);
		case Code.PACKET_ARIA128_ENCRYPT:
			return Aria.cfb_decrypt(128, auth.key, auth.iv, enc);
		default:
			throw new PaccelException((byte) 13,
					"지원하지 않는 패킷 암호 모드(0 ~ 5) 값이 들어왔습니다.(입력 값 : "
							+ packetEncryptMode + ")");
		}
	}
}
