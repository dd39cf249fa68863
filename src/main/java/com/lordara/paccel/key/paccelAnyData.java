/*
 * Holder for arbitrary raw bytes plus the inherited date and status fields.
 */
package com.lordara.paccel.key;

public class paccelAnyData extends paccelKeyDateInfo {
	public byte[] anydata = null;

}
