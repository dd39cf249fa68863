/*
 * Holds a KCDSA public value Y with its P, Q, G parameters and converts between them and DER
 * bytes. getEncoded writes an outer SEQUENCE of an algorithm SEQUENCE (OID plus a P, Q, G
 * SEQUENCE) and a BIT STRING holding an unused-bits byte followed by Y as an INTEGER. The
 * byte-array constructor walks that nesting back.
 */
package com.lordara.paccel.kcdsa;

import com.lordara.paccel.ASN1Util;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;

/**KCDSA 공개키 클래스.
 */
public final class KCDSAPublicKeyImpl implements KCDSAPublicKey {
    /**
     * The same bytes as in the private key class, written after the OID tag.
     */
    private static byte[] oidKCDSA = {(byte)0x2A, (byte)0x83, (byte)0x1A, (byte)0x8C, (byte)0x9A, (byte)0x44, (byte)0x01, (byte)0x15};
    private BigInteger Y;
    private KCDSAParameterSpec spec;
    
    /** KCDSA 키를 생성한다
     */
    public KCDSAPublicKeyImpl() {
    }
    
    /** KCDSA 키를 생성한다.
     * @param Y y값
     * @param P p값
     * @param Q q값
     * @param G g값
     * @throws InvalidKeyException 유효하지 않는 키 값 입니다.
     */    
    public KCDSAPublicKeyImpl(BigInteger Y, BigInteger P, BigInteger Q, BigInteger G) throws InvalidKeyException {
        this.Y = Y;
        spec = new KCDSAParameterSpec(P, Q, G);
    }
    
    /** KCDSA 키를 생성한다.
     * @param pubkey ASN.1 Encoding 스팩에 따라 인코딩된 공개키 정보.
     * @throws InvalidKeyException 유효하지 않는 키 값 입니다.
     */        
    public KCDSAPublicKeyImpl(byte[] pubkey) throws InvalidKeyException {
        try {
            int s1, s2, s3;
            byte[] raw;
            BigInteger p = null, q = null, g = null;
            
            // There is no version element here, so the first child of the outer SEQUENCE is the
            // algorithm SEQUENCE; entering it and skipping the OID reaches the parameters.
            s1 = ASN1Util.getASN1ElementDataPointer(pubkey, 0);
            
            s2 = ASN1Util.getASN1ElementDataPointer(pubkey, s1);
            s2 = ASN1Util.nextASN1ElementPointer(pubkey, s2);
            
            // A missing P, Q or G is left null in the spec without raising an error.
            s3 = ASN1Util.getASN1ElementDataPointer(pubkey, s2);
            raw = ASN1Util.getASN1ElementData(pubkey, s3);            
            if (raw != null)
                p = new BigInteger(1, raw);
            
            s3 = ASN1Util.nextASN1ElementPointer(pubkey, s3);
            raw = ASN1Util.getASN1ElementData(pubkey, s3);
            if (raw != null)
                q = new BigInteger(1, raw);
            
            s3 = ASN1Util.nextASN1ElementPointer(pubkey, s3);
            raw = ASN1Util.getASN1ElementData(pubkey, s3);
            if (raw != null)
                g = new BigInteger(1, raw);

            spec = new KCDSAParameterSpec(p, q, g);
            
            // endof parameter structure
            s1 = ASN1Util.nextASN1ElementPointer(pubkey, s1);
            
            // Enter the BIT STRING that follows the algorithm SEQUENCE.
            s2 = ASN1Util.getASN1ElementDataPointer(pubkey, s1);
            
            // skip the unused-bits byte of the BIT STRING
            raw = ASN1Util.getASN1ElementData(pubkey, s2+1);
            // A missing Y leaves the field null without raising InvalidKeyException.
            if (raw != null)
                Y = new BigInteger(1, raw);
        } catch (Exception e) {
            // Any exception while parsing becomes this exception, and the cause is not kept.
            throw new InvalidKeyException("Invalid KCDSA PublicKey.");
        }
    }

    public KCDSAParams getParams() {
        return spec;
    }

    public BigInteger getY() {
        return Y;
    }

    public String getAlgorithm() {
        return "KCDSA";
    }

    /**
     * Names the outer layout getEncoded builds: the algorithm identifier followed by the key bits.
     */
    public String getFormat() {
        return "X.509";
    }

    public byte[] getEncoded() {
        ByteArrayOutputStream pkey = new ByteArrayOutputStream();
        ByteArrayOutputStream alg = new ByteArrayOutputStream();
        ByteArrayOutputStream param = new ByteArrayOutputStream();
        ByteArrayOutputStream wy = new ByteArrayOutputStream();
        
        // toByteArray adds a leading zero byte when the top bit is set, keeping each INTEGER
        // positive.
        byte[] p = spec.getP().toByteArray();
        byte[] plen = ASN1Util.getDERLength(p.length);
        byte[] q = spec.getQ().toByteArray();
        byte[] qlen = ASN1Util.getDERLength(q.length);
        byte[] g = spec.getG().toByteArray();
        byte[] glen = ASN1Util.getDERLength(g.length);
        // Written as the BIT STRING unused-bits count, matching the s2+1 skip in the constructor.
        byte[] zero = new byte[1];
        byte[] y = Y.toByteArray();
        byte[] ylen = ASN1Util.getDERLength(y.length);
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
            // +1 is the OID tag byte.
            alg.write(ASN1Util.getDERLength(oidKCDSA.length+oidlen.length+paramDER.length+1));
            alg.write(ASN1Util.OBJECT_IDENTIFIER_TYPE);
            alg.write(oidlen);
            alg.write(oidKCDSA);
            alg.write(paramDER);
            byte[] algDER = alg.toByteArray();
            
            wy.write(ASN1Util.BITSTRING_TYPE);
            // +1+1 counts the unused-bits byte and the INTEGER tag; a 128-byte y with a two-byte
            // ylen gives 128+2+1+1 = 132.
            wy.write(ASN1Util.getDERLength(y.length+ylen.length+1+1));
            wy.write(zero);
            wy.write(ASN1Util.INTEGER_TYPE);
            wy.write(ylen);
            wy.write(y);
            byte[] wyDER = wy.toByteArray();
            
            pkey.write(ASN1Util.SEQUENCE_TYPE);
            // No extra tag bytes here, since algDER and wyDER already include their own headers.
            pkey.write(ASN1Util.getDERLength(algDER.length+wyDER.length));
            pkey.write(algDER);
            pkey.write(wyDER);
            return pkey.toByteArray();
        } catch (Exception ex) {
        }
        
        // Reached only when a write throws.
        return null;
    }

    /**
     * Drops the key references at finalization.
     */
    protected void finalize() throws Throwable {
        Y = null;
        spec = null;
        
        super.finalize();
    }
}
