/*
 * Hashes a byte array with a digest algorithm chosen by name, always through the provider that the
 * static block registers when the class first loads.
 */
package com.lordara.paccel.util;

import com.lordara.provider.crypto.LordaraProvider;

import java.security.MessageDigest;

public class CryptoUtil {

    static {
        LordaraProvider.addAsProvider(false, false);
    }

    public byte[] SHA(String algorithm, byte[] message) {
        byte[] messageDigest = null;
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance(algorithm, LordaraProvider.NAME);

            messageDigest = md.digest(message);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays null if any exception was caught, such as for an unknown algorithm name.
        return messageDigest;
    }
}
