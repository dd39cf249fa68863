/*
 * Maps one-byte result codes to Korean messages. A static table, filled once at class load, is
 * keyed by two-digit uppercase hex strings, and getErrorMessage turns a byte into that key before
 * looking it up. Codes not in the table fall back to a generated message.
 */
package com.lordara.paccel.exceptions;

import java.util.HashMap;

public class PaccelExceptionMessage {
	
	/**
	 * Raw map from key string to message; within this class it is only read after the static block
	 * fills it.
	 */
	private static HashMap map = new HashMap();

	static {
		map.put("00", "정상 처리 되었습니다. ");
		map.put("01", "알려지지 않은 전문 암호 알고리즘 코드 입니다. ");
		map.put("02", "존재하지 않는 사용자 ID 입니다. ");
		map.put("03", "사용자 비밀번호가 틀렸습니다.");
		map.put("04", "알려지지 않은 명령 코드(CMD) 입니다. ");
		map.put("05", "현재 권한으로는 인가되지 않은 명령(CMD) 입니다. ");
		map.put("06", "알려지지 않은 알고리즘 아이디(ALGID) 입니다. ");
		map.put("07", "잘못된 알고리즘 아이디(ALGID) 입니다. ");
		map.put("08", "설정된 파라메터 개수만큼 파라메터가 들어오지 않았습니다. ");
		map.put("09", "파라메터 수가 명령을 수행할 만큼 들어오지 않았습니다. ");
		map.put("0A", "파라메터 복호화에 실패했습니다. ");
		map.put("0B", "패킷에 대한 암호화 모드만 지원합니다. ");
		map.put("0C", "사용자 아이디는 20 Bytes 를 넘을 수 없습니다. 올바른 아이디를 사용하십시오. ");
		map.put("0D", "지원하지 않는 패킷 암호 모드값이 들어왔습니다. 패킷 암호 모드는 0~5 사이 값을 사용해야 합니다. ");
		map.put("0E", "검증 모드에서는 사용할 수 없는 알고리즘 아이디(ALGID) 입니다. ");
		map.put("0F", "서로 호환되지 않는 형태의 키입니다. ");
		map.put("10", "인증되지 않은 아이피(IP) 입니다. ");
		map.put("11", "접속이 허용되지 않은 사용자 ID 입니다. ");
		map.put("12", "요청 파라메터에 대한 무결성 검증에 실패했습니다.");
		map.put("13", "응답 파라메터에 대한 무결성 검증에 실패했습니다.");
		map.put("B0", "동기화 기능이 OFF 되어 있습니다.");
		map.put("CC", "서버와의 접속에 실패했습니다. ");
		map.put("D0", "KEY_ID 에 해당하는 키 객체가 없습니다. ");
		map.put("D1", "중복되는 KEY_ID 입니다. ");
		map.put("D2", "요청한 알고리즘과 KEY_ID는 서로 호환되지 않습니다. ");
		map.put("D3", "KEY_ID 객체를 추가하는 도중 오류가 발생했습니다. ");
		map.put("D4", "KEY_ID 객체를 삭제하는 도중 오류가 발생했습니다. ");
		map.put("D5", "KEY 타입이 잘못 되었습니다. KEY 타입을 확인하시기 바랍니다. ");
		map.put("D6", "날짜 지정이 잘못되었습니다.");
		map.put("FB", "서버 접속 용량을 초과했습니다. 잠시 후 재시도 하십시오. ");
		map.put("FC", "명령어 처리 도중 오류가 발생했습니다. ");
		map.put("FE", "패킷 암호 연산에 실패 했습니다. ");
		map.put("FF", "올바르지 않은 형태의 요청 패킷 입니다.(요청 패킷 파싱에 실패 했습니다.) ");
	}

	public static String getErrorMessage(byte code) {
		// Byte -1 becomes 255 here, giving key "FF".
		int num = 0xff & code; // unsigned byte

		String key = Integer.toHexString(num).toUpperCase();
		// Pads single-digit hex: 0x0A gives "a", upper-cased to "A", then "0A".
		if (key.length() == 1) key = new StringBuffer("0").append(key).toString();
		
		String msg = (String)map.get(key);
		
		// Unknown codes such as 0x20 get "[20]" followed by a note that no message is registered.
		if (msg == null)
			msg = new StringBuffer("[").append(key).append("] 등록된 메세지가 없습니다.").toString();
		
		return msg;
	}
}
