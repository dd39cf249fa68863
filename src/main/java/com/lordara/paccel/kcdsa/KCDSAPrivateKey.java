/*
 * Private key exposing the secret X, the public Y and the parameters.
 */
package com.lordara.paccel.kcdsa;

import java.math.BigInteger;
import java.security.PrivateKey;

public interface KCDSAPrivateKey extends KCDSAKey, PrivateKey
{
    BigInteger getX();
    BigInteger getY();
}
