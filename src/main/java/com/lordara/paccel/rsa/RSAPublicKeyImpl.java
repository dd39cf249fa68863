/*
 * Holds an RSA public key as a modulus and public exponent and converts it to and from "X.509"
 * bytes through PublicKeyInfo. The byte constructor checks the algorithm identifier and reads a
 * DER SEQUENCE of the two integers. getEncoded writes that SEQUENCE back into the PublicKeyInfo
 * and caches the result until a setter raises the modified flag.
 */
package com.lordara.paccel.rsa;

import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.PublicKeyInfo;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.interfaces.RSAPublicKey;

public class RSAPublicKeyImpl implements RSAPublicKey
{
    private BigInteger mod;
    private BigInteger pubExp;
    private PublicKeyInfo kinfo;
    /**
     * Both constructors leave this true, so the first getEncoded always rebuilds from mod and
     * pubExp.
     */
    private boolean modified = false;

    public RSAPublicKeyImpl(BigInteger modulus, BigInteger publicExponent)
    {
        kinfo = new PublicKeyInfo();

        setModulus(modulus);
        setPublicExponent(publicExponent);
        modified = true;
    }

    public RSAPublicKeyImpl(byte[] byteArray) throws InvalidKeyException
    {
        try {
            kinfo = new PublicKeyInfo(byteArray);
            if (!kinfo.getAlg().equals("1.2.840.113549.1.1.1")) {
                throw new InvalidKeyException("this algorithm is not RSA");
            }
            DERDecoder dec = new DERDecoder(kinfo.getPublicKeyAsByteArray());
            int id = dec.decodeSequence();
            mod    = dec.decodeInteger();
            pubExp = dec.decodeInteger();
            dec.endOf(id);

            // Set to true, so getEncoded re-encodes the decoded values into the PublicKeyInfo
            // rather than returning the parsed bytes unchanged.
            modified = true;
        }
        catch (Exception ex) {
            // The algorithm check's own exception is also caught here and rewrapped, with its
            // toString as the message.
            throw new InvalidKeyException(ex.toString());
        }
    }

    public void setModulus(BigInteger modulus)
    {
        modified = true;
        mod = modulus;
    }

    public void setPublicExponent(BigInteger publicExponent)
    {
        modified = true;
        pubExp = publicExponent;
    }

    public BigInteger getModulus()
    {
        return mod;
    }

    public BigInteger getPublicExponent()
    {
        return pubExp;
    }

    public String getFormat(){
        return "X.509";
    }

    public String getAlgorithm(){
        return "RSA";
    }

    public byte[] getEncoded(){
        try {
            if (modified == false)
                return kinfo.getEncoded();

            // The identifier and a null parameter are set on each rebuild, so a key built from
            // components carries the identifier the parser requires.
            kinfo.setAlgName("1.2.840.113549.1.1.1");
            kinfo.setAlgParameter(null);

            DEREncoder enc = new DEREncoder();
            int id = enc.encodeSequence();
            enc.encodeInteger(mod);
            enc.encodeInteger(pubExp);
            enc.endOf(id);

            byte[] key = enc.toByteArray();
            kinfo.setPublicKey(key);
            byte[] ret = kinfo.getEncoded();
            // Cleared only after encoding succeeds; on a failure the trace is printed, null is
            // returned and the flag stays true.
            modified = false;
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean equals(Object o)
    {
        if (this == o) return true;

        if (!(o instanceof java.security.interfaces.RSAPublicKey)) return false;

        RSAPublicKey other = (RSAPublicKey) o;
        if (!mod.equals(other.getModulus())) return false;

        return pubExp.equals(other.getPublicExponent());
    }

    public int hashCode()
    {
        if (mod == null || pubExp == null)
            return 0;
        // Returns 0 while either value is unset; otherwise the product of the hashes of the two
        // values that equals compares.
        return mod.hashCode() * pubExp.hashCode();
    }

    protected void finalize() throws Throwable
    {
        zeroize();
        super.finalize();
    }

    public void zeroize()
    {
        mod    = BigInteger.ZERO;
        pubExp = BigInteger.ZERO;
    }
}
