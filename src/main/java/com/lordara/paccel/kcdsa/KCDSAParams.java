/*
 * Read-only access to KCDSA domain values, as returned by KCDSAKey.getParams.
 */
package com.lordara.paccel.kcdsa;

import java.math.BigInteger;

/** KCDSA 매개변수 파라미터 인터페이스
 */
public interface KCDSAParams
{
    BigInteger getP();

    BigInteger getQ();

    BigInteger getG();

    BigInteger getJ();

    byte[] getSeed();

    int getCount();
}
