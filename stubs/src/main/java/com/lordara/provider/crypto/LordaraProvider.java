// Stand-in for the maker's JCA provider (com.lordara.provider.crypto.LordaraProvider): serves, under the
// provider name the client asks for, the services it uses (MessageDigest SHA256 and SHA512, CertificateFactory
// X.509), handing the work to Bouncy Castle.
package com.lordara.provider.crypto;

import java.security.Provider;
import java.security.Security;

public class LordaraProvider extends Provider {
	private static final long serialVersionUID = 1L;

	public static final String NAME = "Lordara";

	public LordaraProvider() {
		super(NAME, 1.0, "Lordara provider stand-in");
		put("MessageDigest.SHA256", "org.bouncycastle.jcajce.provider.digest.SHA256$Digest");
		put("MessageDigest.SHA512", "org.bouncycastle.jcajce.provider.digest.SHA512$Digest");
		put("CertificateFactory.X.509", "org.bouncycastle.jcajce.provider.asymmetric.x509.CertificateFactory");
	}

	/**
	 * Registers the provider once: first in the provider list or at its end; replace drops an earlier one.
	 */
	public static synchronized void addAsProvider(boolean first, boolean replace) {
		if (replace) {
			Security.removeProvider(NAME);
		}
		if (Security.getProvider(NAME) == null) {
			if (first) {
				Security.insertProviderAt(new LordaraProvider(), 1);
			} else {
				Security.addProvider(new LordaraProvider());
			}
		}
	}
}
