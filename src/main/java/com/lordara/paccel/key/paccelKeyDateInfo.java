/*
 * Start, end and expired-start date strings plus an integer status, inherited by the key,
 * certificate and raw-data holders.
 */
package com.lordara.paccel.key;

public class paccelKeyDateInfo {
	public String startDate = null;
	public String endDate = null;
	public String expired_startDate = null;
	public int status = 0;
}
