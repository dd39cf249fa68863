/*
 * Accepts null-free strings with four dot-separated parts, each 0 to 255 with no leading zero, so
 * "01" fails.
 */
package com.lordara.paccel.util;

import java.util.regex.Pattern;

/**
 * 점으로 구분된 IPv4 주소(예: 127.0.0.1) 형식인지 검사한다.
 */
public class IpValidator {
	private static final String OCTET = "(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)";
	private static final Pattern IPV4 = Pattern.compile(OCTET + "(\\." + OCTET + "){3}");

	public boolean validate(String ip) {
		return ip != null && IPV4.matcher(ip).matches();
	}
}
