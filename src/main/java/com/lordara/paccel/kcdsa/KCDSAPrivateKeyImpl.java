/*
 * Holds a KCDSA private value X, its public value Y and the P, Q, G parameters, and converts
 * between them and DER bytes. getEncoded writes an outer SEQUENCE of a version INTEGER, an
 * algorithm SEQUENCE (OID plus a P, Q, G SEQUENCE) and an OCTET STRING wrapping X as an INTEGER.
 * The byte-array constructor walks the same nesting back and derives Y from X.
 */
package com.lordara.paccel.kcdsa;

import com.lordara.paccel.ASN1Util;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;

/** KCDSA 개인키 구현 클래스.
 */
public final class KCDSAPrivateKeyImpl implements KCDSAPrivateKey {
    /**
     * Encoded object identifier bytes, written after the OID tag.
     */
    private static byte[] oidKCDSA = { (byte)0x2A, (byte)0x83, (byte)0x1A, (byte)0x8C, (byte)0x9A, (byte)0x44, (byte)0x01, (byte)0x15 };
    private BigInteger X;
    private BigInteger Y;
    private KCDSAParameterSpec spec;

    /** KCDSA 키를 생성한다.
     */
    public KCDSAPrivateKeyImpl(){
    }

    /** KCDSA 키를 생성한다.
     * @param X 키값
     * @param Y y값
     * @param P p값
     * @param Q q값
     * @param G g값
     * @throws InvalidKeyException 유효하지 않는 키 값 입니다.
     */
    public KCDSAPrivateKeyImpl(BigInteger X, BigInteger Y, BigInteger P, BigInteger Q, BigInteger G) throws InvalidKeyException {
        // Stored as given; this constructor does not check that Y matches X.
        this.X = X;
        this.Y = Y;
        spec = new KCDSAParameterSpec(P, Q, G);
    }

    /** KCDSA 키를 생성한다.
     * @param privkey ASN.1 Encoding 스팩에 따라 인코딩된 개인키 정보.
     * @throws InvalidKeyException 유효하지 않는 키 값 입니다.
     */
    public KCDSAPrivateKeyImpl(byte[] privkey) throws InvalidKeyException {
        try {
            int s1, s2, s3;
            byte[] raw;
            BigInteger p = null, q = null, g = null;
            
            // Following getEncoded's layout: enter the outer SEQUENCE, skip the version to reach
            // the algorithm SEQUENCE, then enter it and skip the OID to reach the parameters.
            s1 = ASN1Util.getASN1ElementDataPointer(privkey, 0);
            s1 = ASN1Util.nextASN1ElementPointer(privkey, s1);
            s2 = ASN1Util.getASN1ElementDataPointer(privkey, s1);
            s2 = ASN1Util.nextASN1ElementPointer(privkey, s2);
            
            // A missing P, Q or G stays null, which makes the Y computation throw and become
            // InvalidKeyException.
            s3 = ASN1Util.getASN1ElementDataPointer(privkey, s2);
            raw = ASN1Util.getASN1ElementData(privkey, s3);
            if (raw != null)
                p = new BigInteger(1, raw);
            
            s3 = ASN1Util.nextASN1ElementPointer(privkey, s3);
            raw = ASN1Util.getASN1ElementData(privkey, s3);
            if (raw != null)
                q = new BigInteger(1, raw);
            
            s3 = ASN1Util.nextASN1ElementPointer(privkey, s3);
            raw = ASN1Util.getASN1ElementData(privkey, s3);
            if (raw != null)
                g = new BigInteger(1, raw);

            spec = new KCDSAParameterSpec(p, q, g);
            
            // endof parameter structure
            s1 = ASN1Util.nextASN1ElementPointer(privkey, s1);
            
            // Enter the OCTET STRING after the algorithm SEQUENCE and read the INTEGER X as an
            // unsigned magnitude.
            s2 = ASN1Util.getASN1ElementDataPointer(privkey, s1);
            raw = ASN1Util.getASN1ElementData(privkey, s2);            
            // Y is G raised to the inverse of X mod Q, taken mod P: with P=23, Q=11, G=2 and X=3
            // the inverse is 4 and Y is 2^4 mod 23 = 16. An X with no inverse makes modInverse
            // throw, which also ends as InvalidKeyException.
            if (raw != null)
                X = new BigInteger(1, raw);
                        
            // make y
            Y = g.modPow(X.modInverse(q), p);
        } catch (Exception e) {
        	e.printStackTrace();
            throw new InvalidKeyException("Invalid KCDSA PrivateKey.");
        }
    }

    public KCDSAParams getParams() {
        return spec;
    }

    public BigInteger getX() {
        return X;
    }

    public BigInteger getY() {
        return Y;
    }

    public String getAlgorithm() {
        return "KCDSA";
    }

    public String getFormat() {
        return "PKCS#8";
    }

    public byte[] getEncoded() {
        ByteArrayOutputStream pkey = new ByteArrayOutputStream();
        ByteArrayOutputStream alg = new ByteArrayOutputStream();
        ByteArrayOutputStream param = new ByteArrayOutputStream();
        ByteArrayOutputStream wx = new ByteArrayOutputStream();
        
        // A single zero byte, so the version INTEGER encodes 0.
        byte[] version = new byte[1];
        byte[] versionlen = ASN1Util.getDERLength(version.length);
        // toByteArray adds a leading zero byte when the top bit is set, for example 0x80 becomes
        // {0x00, 0x80}, so each INTEGER stays positive.
        byte[] p = spec.getP().toByteArray();
        byte[] plen = ASN1Util.getDERLength(p.length);
        byte[] q = spec.getQ().toByteArray();
        byte[] qlen = ASN1Util.getDERLength(q.length);
        byte[] g = spec.getG().toByteArray();
        byte[] glen = ASN1Util.getDERLength(g.length);
        byte[] x = X.toByteArray();
        byte[] xlen = ASN1Util.getDERLength(x.length);
        byte[] oidlen = ASN1Util.getDERLength(oidKCDSA.length);
        
        try {
            param.write(ASN1Util.SEQUENCE_TYPE);
            // The +1 terms count the three INTEGER tag bytes.
            param.write(ASN1Util.getDERLength(p.length+plen.length+q.length+qlen.length+g.length+glen.length+1+1+1));
            param.write(ASN1Util.INTEGER_TYPE);
            param.write(plen);
            param.write(p);
            param.write(ASN1Util.INTEGER_TYPE);
            param.write(qlen);
            param.write(q);
            param.write(ASN1Util.INTEGER_TYPE);
            param.write(glen);
            param.write(g);
            byte[] paramDER = param.toByteArray();
            
            alg.write(ASN1Util.SEQUENCE_TYPE);
            // +1 is the OID tag; paramDER already includes its own header.
            alg.write(ASN1Util.getDERLength(oidKCDSA.length+oidlen.length+paramDER.length+1));
            alg.write(ASN1Util.OBJECT_IDENTIFIER_TYPE);
            alg.write(oidlen);
            alg.write(oidKCDSA);
            alg.write(paramDER);
            byte[] algDER = alg.toByteArray();
            
            wx.write(ASN1Util.OCTET_STRING_TYPE);
            // +1 is the inner INTEGER tag.
            wx.write(ASN1Util.getDERLength(x.length+xlen.length+1));
            wx.write(ASN1Util.INTEGER_TYPE);
            wx.write(xlen);
            wx.write(x);
            byte[] wxDER = wx.toByteArray();
            
            pkey.write(ASN1Util.SEQUENCE_TYPE);
            // +1 is the version INTEGER tag; algDER and wxDER already carry their own headers.
            pkey.write(ASN1Util.getDERLength(version.length+versionlen.length+algDER.length+wxDER.length+1));
            pkey.write(ASN1Util.INTEGER_TYPE);
            pkey.write(versionlen);
            pkey.write(version);
            pkey.write(algDER);
            pkey.write(wxDER);
            return pkey.toByteArray();
        } catch (Exception ex) {
        }
        
        // Reached only when a write throws, so callers must handle null.
        return null;
    }

    /**
     * Drops the key references at finalization.
     */
    protected void finalize() throws Throwable {
        X = null;
        Y = null;
        spec = null;
        
        super.finalize();
    }
}
