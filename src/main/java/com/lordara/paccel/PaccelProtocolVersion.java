/*
 * Protocol version identifiers held as string constants V001 and V002.
 */
package com.lordara.paccel;

public class PaccelProtocolVersion
{
	public static final String V001 = "V001";
	public static final String V002 = "V002";
}
