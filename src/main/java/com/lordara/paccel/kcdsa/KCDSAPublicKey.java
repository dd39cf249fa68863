/*
 * Public key exposing Y alongside the domain parameters.
 */
package com.lordara.paccel.kcdsa;

import java.math.BigInteger;
import java.security.PublicKey;

public interface KCDSAPublicKey extends KCDSAKey, PublicKey {
    BigInteger getY();
}
