/*
 * Maps one-byte command codes to Korean description text and lists every known code. A static
 * TreeMap is filled once when the class loads and is changed nowhere else in this class. Its keys
 * are two-character uppercase hex strings. getText turns a byte into such a key, and getCMDList
 * turns the keys back into bytes.
 */
package com.lordara.paccel;

import java.util.TreeMap;

public class CommandDescription
{
	/**
	 * Every key is exactly two uppercase hex characters, so string order matches numeric order and
	 * "90" sorts before "A0".
	 */
	private static TreeMap map = new TreeMap();
	static{
		map.put("00", "데몬 정상 구동 여부 확인(Ping)");
		map.put("10", "저장된 대칭키로 암호화");
		map.put("11", "저장된 대칭키로 복호화");
		map.put("12", "지정된 대칭키로 암호화");
		map.put("13", "지정된 대칭키로 복호화");
		map.put("20", "저장된 공개키로 암호화");
		map.put("21", "저장된 공개키로 복호화");
		map.put("22", "지정된 공개키로 암호화");
		map.put("23", "지정된 공개키로 복호화");
		map.put("24", "저장된 인증서(공개키)로 암호화");
		map.put("25", "저장된 인증서(공개키)로 복호화");
		map.put("26", "지정된 인증서로 암호화");
		map.put("27", "지정된 인증서로 복호화");
		map.put("28", "저장된 개인키로 암호화");
		map.put("29", "저장된 개인키로 복호화");
		map.put("2A", "지정된 개인키로 암호화");
		map.put("2B", "지정된 개인키로 복호화");
		map.put("30", "저장된 개인키로 전자서명");
		map.put("31", "저장된 공개키로 전자서명 검증");
		map.put("32", "저장된 인증서로 전자서명 검증");
		map.put("33", "지정된 개인키로 전자서명");
		map.put("34", "지정된 공개키로 전자서명 검증");
		map.put("35", "지정된 인증서로 전자서명 검증");
		map.put("40", "단순 메시지 축약(해쉬)");
		map.put("41", "저장된 키로 메시지 축약(MAC)");
		map.put("42", "지정된 키로 메시지 축약(MAC)");
		map.put("43", "저장된 키로 메시지 축약(MAC) 검증");
		map.put("44", "지정된 키로 메시지 축약(MAC) 검증");
		map.put("50", "대칭키 생성");
		map.put("51", "대칭키,IV 생성");
		map.put("52", "대칭키 생성 후 저장");
		map.put("53", "대칭키,IV 생성 후 저장");
		map.put("54", "단순 비대칭키 생성");
		map.put("55", "비대칭키 생성 후 저장");
		map.put("56", "지정된 대칭키 저장");
		map.put("57", "지정된 공개키 저장");
		map.put("58", "지정된 개인키 저장");
		map.put("59", "지정된 인증서 저장");
		map.put("60", "지정된 대칭키 얻기");
		map.put("61", "지정된 공개키 얻기");
		map.put("62", "지정된 개인키 얻기");
		map.put("63", "지정된 인증서 얻기");
		map.put("70", "지정된 키 또는 데이터 삭제");
		map.put("80", "FKE1-DH 파라메터 생성");
		map.put("81", "FKE1,2 초기 파라메터 생성");
		map.put("82", "지정된 키로 FKE2 초기 파라메터 생성");
		map.put("83", "저장된 키로 FKE2 초기 파라메터 생성");
		map.put("84", "FKE1 공유키 생성");
		map.put("85", "지정된 개인키로 FKE2 공유키 생성");
		map.put("86", "저장된 개인키로 FKE2 공유키 생성");
		map.put("90", "암호 형태 변경");
		map.put("A0", "저장된 키 상태 변경");
		map.put("C0", "비 검증 암호 알고리즘 허용 여부");
		map.put("D0", "DB 테이블 변경 내역 반영 요청");
		map.put("D1", "캐쉬 리로드 요청");
		map.put("E0", "셀프테스트 요청 [전원인가자가시험]");
	}

	public static String getText(byte btCmd)
	{
		// The mask undoes sign extension: (byte)0xA0 is -96 as an int and becomes 160, which
		// toHexString and toUpperCase turn into "A0".
		int iCmd = (0x00FF&btCmd);
		String sCmd = Integer.toHexString(iCmd).toUpperCase();
		// Pads single-digit values so that byte 0x00 looks up "00". A code missing from the map
		// makes the get below return null.
		if(sCmd.length()==1)
			sCmd = new StringBuffer("0").append(sCmd).toString();
		
		return (String)map.get(sCmd);
	}

	public static byte[] getCMDList()
	{
		Object[] keys = map.keySet().toArray();
		byte[] btCmds = new byte[keys.length];
		for(int i=0;i<keys.length;i++)
		{
			String sCmd = (String)keys[i];
			int iCmd = Integer.parseInt(sCmd,16);
			// Codes from 0x80 up, such as "D1", come out as negative Java bytes, and the array
			// keeps the map's ascending key order.
			btCmds[i] = (byte)(0x00FF&iCmd);
		}
		return btCmds;
	}	
}
