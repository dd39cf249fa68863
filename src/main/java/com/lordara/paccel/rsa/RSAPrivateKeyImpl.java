/*
 * Holds an RSA private key as just a modulus and private exponent, comparing and hashing on those
 * two values and clearing them through zeroize, which finalize also calls.
 */
package com.lordara.paccel.rsa;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.interfaces.RSAPrivateKey;

public class RSAPrivateKeyImpl implements RSAPrivateKey
{
    private BigInteger mod;
    private BigInteger privExp;

    private boolean modified = true;

    public RSAPrivateKeyImpl(BigInteger modulus, BigInteger privateExponent)
    {

        setModulus(modulus);
        setPrivateExponent(privateExponent);
    }

    public RSAPrivateKeyImpl(byte[] byteArray) throws InvalidKeyException
    {
    }

    public void setModulus(BigInteger modulus) {
        modified = true;
        mod = modulus;
    }

    public void setPrivateExponent(BigInteger privateExponent) {
        modified = true;
        privExp = privateExponent;
    }

    public BigInteger getModulus() {
        return mod;
    }

    public BigInteger getPrivateExponent() {
        return privExp;
    }

    public String getFormat(){
        return "PKCS#8";
    }

    public String getAlgorithm(){
        return "RSA";
    }

    public byte[] getEncoded(){
        return null;
    }

    public boolean equals(Object o)
    {
        if (this == o) return true;

        if (!(o instanceof java.security.interfaces.RSAPrivateKey))
            return false;

        RSAPrivateKey other = (RSAPrivateKey) o;
        // Matches any RSAPrivateKey, including a CRT key, that has the same modulus and private
        // exponent.
        if (!mod.equals(other.getModulus())) return false;
        return privExp.equals(other.getPrivateExponent());
    }

    public int hashCode()
    {
        // Gives 0 while either value is unset; otherwise the product of the hashes of the two
        // values equals uses, so equal keys hash alike.
        if (mod == null || privExp == null)
            return 0;
        return mod.hashCode() * privExp.hashCode();
    }

    protected void finalize() throws Throwable
    {
        // Clears the values before the superclass finalizer runs when the collector reclaims the
        // object.
        zeroize();
        super.finalize();
    }

    public void zeroize()
    {
        // Replaces both references with zero; after that, equals matches only another key whose
        // modulus and exponent are also zero.
        mod    = BigInteger.ZERO;
        privExp  = BigInteger.ZERO;

        modified = true;
    }
}
