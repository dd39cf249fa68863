/*
 * Holds the KCDSA domain values P, Q, G and, optionally, J, seed and count, and hands them out
 * through the KCDSAParams getters. The three-argument constructor leaves J and seed null and count
 * zero. The seed array is stored and returned as given, not copied.
 */
package com.lordara.paccel.kcdsa;

import java.math.BigInteger;
import java.security.spec.AlgorithmParameterSpec;

/** KCDSA 키에 대한 매개변수 정보를 가지는 클래스. KCDSA는 P, Q, G, J, seed, counter가 정의되어 있다.
 */
public class KCDSAParameterSpec implements AlgorithmParameterSpec, KCDSAParams
{
    public KCDSAParameterSpec(BigInteger p, BigInteger q, BigInteger g)
    {
        P = p;
        Q = q;
        G = g;
    }

    public KCDSAParameterSpec(BigInteger p, BigInteger q, BigInteger g, BigInteger j, byte[] seed, int count)
    {
        P = p;
        Q = q;
        G = g;
        J = j;
        this.seed = seed;
        this.count = count;
    }

    public BigInteger getP()
    {
        return P;
    }

    public BigInteger getQ()
    {
        return Q;
    }

    public BigInteger getG()
    {
        return G;
    }

    public BigInteger getJ()
    {
        return J;
    }

    public byte[] getSeed()
    {
        return seed;
    }

    public int getCount()
    {
        return count;
    }

    /**
     * Package-private, so classes in this package can read the fields directly.
     */
    BigInteger P;
    BigInteger Q;
    BigInteger G;
    BigInteger J;
    byte[] seed;
    int count;
}
