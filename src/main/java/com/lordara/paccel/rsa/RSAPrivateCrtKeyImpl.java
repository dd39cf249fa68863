/*
 * Holds an RSA private key in Chinese Remainder Theorem form and converts it to and from PKCS#8
 * bytes. Values come either from the component constructor or from parsing a PrivateKeyInfo whose
 * inner key is a DER SEQUENCE of a version and eight integers. getEncoded writes that same
 * SEQUENCE back in the same order. A modified flag, shared by the setters, the parser, getEncoded
 * and zeroize, decides whether getEncoded can return the cached PrivateKeyInfo encoding or must
 * rebuild it.
 */
package com.lordara.paccel.rsa;

import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.cryptox.util.Hex;
import com.lordara.pkcs.pkcs8.PrivateKeyInfo;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPrivateKey;

public class RSAPrivateCrtKeyImpl implements RSAPrivateCrtKey
{
    private int version;
    private BigInteger modulus;
    private BigInteger publicExponent;
    private BigInteger privateExponent;
    private BigInteger primeP;
    private BigInteger primeQ;
    private BigInteger primeExponentP;
    private BigInteger primeExponentQ;
    private BigInteger crtCoefficient;

    /**
     * Reused by each rebuild in getEncoded; the byte constructor replaces it with the parsed
     * structure, which the cached path of getEncoded then returns unchanged.
     */
    private PrivateKeyInfo pkinfo = new PrivateKeyInfo();
    /**
     * Starts true so a key built from components is encoded on the first getEncoded call; only a
     * successful parse or a successful encode clears it.
     */
    private boolean modified = true;

    public RSAPrivateCrtKeyImpl(BigInteger  modulus, BigInteger publicExponent,
            BigInteger privateExponent, BigInteger primeP, BigInteger primeQ,
            BigInteger primeExponentP, BigInteger primeExponentQ, BigInteger crtCoefficient)
    {
        setVersion(0);
        setModulus(modulus);
        setPublicExponent(publicExponent);
        setPrivateExponent(privateExponent);
        setPrimeP(primeP);
        setPrimeQ(primeQ);
        setPrimeExponentP(primeExponentP);
        setPrimeExponentQ(primeExponentQ);
        setCrtCoefficient(crtCoefficient);
    }

    public RSAPrivateCrtKeyImpl(byte[] byteArray) throws InvalidKeyException
    {
        try {
            pkinfo = new PrivateKeyInfo(byteArray);
            // This InvalidKeyException is raised inside the try, so the catch below rewraps it,
            // using its toString as the new message.
            if (!pkinfo.getAlgorithm().equals("1.2.840.113549.1.1.1")) {
                throw new InvalidKeyException("this algorithm is not RSA");
            }

            DERDecoder dec = new DERDecoder(pkinfo.getPrivateKey());
            // The returned id marks this SEQUENCE so that endOf can close it after the nine
            // fields.
            int id = dec.decodeSequence();

            // Fields are read in a fixed order: version, modulus, public and private exponents,
            // both primes, both prime exponents, then the CRT coefficient; getEncoded must write
            // them in the same order.
            version         = dec.decodeIntegerAsInt();
            modulus         = dec.decodeInteger();
            publicExponent  = dec.decodeInteger();
            privateExponent = dec.decodeInteger();
            primeP          = dec.decodeInteger();
            primeQ          = dec.decodeInteger();
            primeExponentP  = dec.decodeInteger();
            primeExponentQ  = dec.decodeInteger();
            crtCoefficient  = dec.decodeInteger();

            dec.endOf(id);
            // Cleared only after every field has decoded, so getEncoded returns the parsed bytes
            // as they are.
            modified = false;
        }
        catch (Exception e) {
            throw new InvalidKeyException(e.toString());
        }
    }

    /**
     * Like every setter below, this raises modified, so the next getEncoded rebuilds instead of
     * returning the old cached bytes.
     */
    public void setVersion(int version) {
        modified = true;
        this.version = version;
    }

    public void setModulus(BigInteger modulus) {
        modified = true;
        this.modulus = modulus;
    }

    public void setPublicExponent(BigInteger publicExponent) {
        modified = true;
        this.publicExponent = publicExponent;
    }

    public void setPrivateExponent(BigInteger privateExponent) {
        modified = true;
        this.privateExponent = privateExponent;
    }

    public void setPrimeP(BigInteger primeP) {
        modified = true;
        this.primeP = primeP;
    }

    public void setPrimeQ(BigInteger primeQ) {
        modified = true;
        this.primeQ = primeQ;
    }

    public void setPrimeExponentP(BigInteger primeExponentP) {
        modified = true;
        this.primeExponentP = primeExponentP;
    }

    public void setPrimeExponentQ(BigInteger primeExponentQ) {
        modified = true;
        this.primeExponentQ = primeExponentQ;
    }

    public void setCrtCoefficient(BigInteger crtCoefficient) {
        modified = true;
        this.crtCoefficient = crtCoefficient;
    }

    public BigInteger getModulus() {
        return modulus;
    }

    public BigInteger getPublicExponent() {
        return publicExponent;
    }

    public BigInteger getPrivateExponent() {
        return privateExponent;
    }

    public BigInteger getPrimeP() {
        return primeP;
    }

    public BigInteger getPrimeQ() {
        return primeQ;
    }

    public BigInteger getPrimeExponentP() {
        return primeExponentP;
    }

    public BigInteger getPrimeExponentQ() {
        return primeExponentQ;
    }

    public BigInteger getCrtCoefficient() {
        return crtCoefficient;
    }

    public String getFormat(){
        return "PKCS#8";
    }

    public String getAlgorithm(){
        return "RSA";
    }

    public byte[] getEncoded(){
        try {
            if (modified == false)
                return pkinfo.getEncoded();

            // The identifier is set on every rebuild, with no parameters, so a key built from
            // components carries the identifier the parser requires.
            pkinfo.setPrivateKeyAlgorithm(new AlgorithmID("1.2.840.113549.1.1.1", null));

            DEREncoder enc = new DEREncoder();
            int id = enc.encodeSequence();

            enc.encodeInteger(version);
            enc.encodeInteger(modulus);
            enc.encodeInteger(publicExponent);
            enc.encodeInteger(privateExponent);
            enc.encodeInteger(primeP);
            enc.encodeInteger(primeQ);
            enc.encodeInteger(primeExponentP);
            enc.encodeInteger(primeExponentQ);
            enc.encodeInteger(crtCoefficient);

            enc.endOf(id);
            byte[] key = enc.toByteArray();
            pkinfo.setPrivateKey(key);
            byte[] ret = pkinfo.getEncoded();
            // Cleared only after the whole encoding succeeds; on an exception the flag stays true
            // and the next call tries again.
            modified = false;
            return ret;
        } catch (Exception ex) {
            // Errors are printed and reported as a null return, not thrown, so callers must check
            // for null.
            ex.printStackTrace();
            return null;
        }
    }

    public boolean equals(Object o)
    {
        if (this == o) return true;

        if (!(o instanceof RSAPrivateKey))
            return false;

        RSAPrivateKey other = (RSAPrivateKey) o;
        // Only the modulus and private exponent are compared, so this key equals any
        // RSAPrivateKey, CRT or not, that has the same two values.
        if (!modulus.equals(other.getModulus())) return false;
        return privateExponent.equals(other.getPrivateExponent());
    }

    public int hashCode()
    {
        // Returns 0 while either value is unset; otherwise it multiplies the hashes of the two
        // values equals compares, so equal keys hash alike (hashes 3 and 5 give 15).
        if (modulus == null || privateExponent == null)
            return 0;
        return modulus.hashCode() * privateExponent.hashCode();
    }

    /**
     * Dumps the public components in hex. The private ones are left out, so logging the key does
     * not write out the secret.
     */
    public String toString()
    {
        String result = "Modules :\n";
        result += Hex.prettyDump(modulus.toByteArray(), 40, ':');
        result += "\n\nPublicExponent :\n";
        result += Hex.prettyDump(publicExponent.toByteArray(), 40, ':');

        return result;
    }

    public void zeroize()
    {
        // Every component becomes zero and modified is raised, so a later getEncoded encodes zeros
        // instead of returning the cached bytes of the old key.
        modulus         = BigInteger.ZERO;
        publicExponent  = BigInteger.ZERO;
        privateExponent = BigInteger.ZERO;
        primeP          = BigInteger.ZERO;
        primeQ          = BigInteger.ZERO;
        primeExponentP  = BigInteger.ZERO;
        primeExponentQ  = BigInteger.ZERO;
        crtCoefficient  = BigInteger.ZERO;
        modified = true;
    }
}
