/*
 * Holder for one X.509 certificate plus the inherited date and status fields.
 */
package com.lordara.paccel.key;

import java.security.cert.X509Certificate;

public class paccelCertificate extends paccelKeyDateInfo {
	public X509Certificate cert = null;

}
