/*
 * Checks that the jar holding a given class carries a valid RSA signature made with a built-in
 * key. verify resolves the jar path from the class's resource URL, loadKey fills the static
 * rsaPubKey, getJarData joins the jar's non-META-INF entry names and contents and stores the
 * manifest in the static manifest field, and verifySignature checks the manifest's Signature
 * attribute over those bytes. getJarData must run before verifySignature, because it is the only
 * place the manifest is set. verify turns every failure and exception into false.
 */
package com.lordara.paccel.jar;

import com.lordara.paccel.rsa.RSAVerifier;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * 
 * 파라미터로 넘어온 Test Class로 부터 전자서명 검증을 진행하기 위하여 Jar Data를 추출하며, 이를 기반으로 전자서명을 진행한다.
 *
 */
public class JarVerifier 
{

    /**
     * PEM text of the certificate that loadKey tries first.
     */
    private static String certPEM =
    	  "-----BEGIN CERTIFICATE-----\r\n"
		+ "MIIDSTCCAjECBEy0J6wwDQYJKoZIhvcNAQELBQAwaTELMAkGA1UEBhMCS1IxDjAM\r\n"
		+ "BgNVBAgTBVNlb3VsMRAwDgYDVQQHEwdVbmtub3duMRAwDgYDVQQKEwdJbml0ZWNo\r\n"
		+ "MQ0wCwYDVQQLEwRVbml0MRcwFQYDVQQDEw5JTklTQUZFIFBhY2NlbDAeFw0xMDEw\r\n"
		+ "MTIwOTE3MzJaFw0yMDEwMDkwOTE3MzJaMGkxCzAJBgNVBAYTAktSMQ4wDAYDVQQI\r\n"
		+ "EwVTZW91bDEQMA4GA1UEBxMHVW5rbm93bjEQMA4GA1UEChMHSW5pdGVjaDENMAsG\r\n"
		+ "A1UECxMEVW5pdDEXMBUGA1UEAxMOSU5JU0FGRSBQYWNjZWwwggEiMA0GCSqGSIb3\r\n"
		+ "DQEBAQUAA4IBDwAwggEKAoIBAQDdEiYUGDkZUHf6r3nrkWNJ4ULlGuGjKBtLX3nB\r\n"
		+ "o60SUkKRD19B+IKUyTTWVTbVmB1DFppPv9mVFZ88+RlCGP9i8dnmuSAzPl0k4mfW\r\n"
		+ "I0B6KNlOimjbERYmrC03Q6K13Z8RXJaUFwA75rvL4T1Ed6mvloAWtzWeTPh2dxW6\r\n"
		+ "C4YktqnLfS9hDws90M1K5y2bk4n2OzGVLrzMkHx2+s+P3dOC8NayNR4rsA8NpaKy\r\n"
		+ "TNk/yx1KR4rcRsg+wvq6YwA5SWOrY6EPex4xvMSCfEftnpZfZzey7A0z4tWxz25O\r\n"
		+ "orbAiRkYnnFxUbWjXHXQiZzZD+NVb7TOlTrOg1/YyXVGk2ehAgMBAAEwDQYJKoZI\r\n"
		+ "hvcNAQELBQADggEBAGHoQUhSrobOKOc/HFYLsgSLUI3K4r//jmzOJZlGfUgW3faF\r\n"
		+ "mniB4s/ZqajAQETSXNk1FQ4/wp9AR8qCcq9uXuprPVfNWbtYb7QqJHI76ejL60jV\r\n"
		+ "GvAj/dADguc0RGZBKBI/20Cw3krcSwbX0DL7pyBZmnXUsqDzOoNmqeX+r/WfncgG\r\n"
		+ "MxBGjFeGl6ky1GcRoFSBfIZGmgHfthMIX61reyn2C/95Fqm6izvlm1v5DiLrdX8f\r\n"
		+ "OVPWN6yLfrtVna9LTQMG6kyTADql6HfvPxQpGMsbB4D53GjCCihVpphKEmBCexPN\r\n"
		+ "YCsWl3pejs+lqCRLjU/laIQSuvOafhp9puKINWo=\r\n"
		+ "-----END CERTIFICATE-----\r\n";
	
	/**
	 * Set by loadKey and read by verifySignature; being static, it keeps its value between calls.
	 */
	private static RSAPublicKey rsaPubKey = null;
    /**
     * Set by getJarData when it meets META-INF/MANIFEST.MF and read by verifySignature, so the two
     * must run in that order.
     */
    private static Manifest manifest = null;
	
	
    /**
     * 지정된 Main Test Class로 부터 전자서명 검증을 진행한다.
     * @param mainClassPath 검증할 Main Class의 resource 경로
     * @return Test Class가 무결성이 인증되었는지 여부(인증성공:true, 실패:false)
     */
    public static boolean verify(String mainClassPath)
    {
    	try{
        	// Main Class Jar 파일 경로 확인
    		String jarPath = JarVerifier.toFilePath(JarVerifier.class.getResource(mainClassPath));
    		// A class loaded from a directory yields a path without the .jar suffix and is
    		// rejected here; a null resource URL already failed inside toFilePath and went to the
    		// catch below.
    		if(jarPath == null || !jarPath.toLowerCase().endsWith(".jar")){
    			System.out.println("Error : not found jar file.");
    			System.out.println("Class URL : "+JarVerifier.class.getResource(mainClassPath).toString());
    			return false;
    		}
    		
    		// Public key load
    		if(!loadKey()){
    			System.out.println("Error : RSA Public key(or Certificate) load fail.");
    			return false;
    		}
    		
    		byte[] jarData = getJarData(jarPath);
    		if(jarData == null){
    			System.out.println("Error : Jar file load fail.");
    			return false;
    		}
    		
    		return verifySignature(jarData);
    	}catch (Exception e) {
			e.printStackTrace();
			return false;
		} 
    }
    
    /**
     * Main Class의 파일경로를 추출한다.
     * @param url Test Client Class의 resource URL
     * @return Test Client Class가 위치하는 Jar파일 경로
     */
    public static String toFilePath(URL url) 
	{
		String fullPath = url.toString();
		
		// 경로에 %문자가 포함된 경우 URL Decoding 처리
		if (fullPath.indexOf("%") >= 0)
		{
			// Decoding only when a percent sign is present turns escapes such as %20 back into the
			// characters JarFile needs to open the path.
			fullPath = URLDecoder.decode(fullPath);
		}
		
		// For jar:file:/opt/app/a.jar!/com/x/Main.class the first ':/' is the one after 'file', so
		// the text from that slash up to '!' gives /opt/app/a.jar; without '!' the rest of the URL
		// is returned, and a URL with no ':/' gives null.
		int spos = fullPath.indexOf(":/");
		if (spos >= 0) {
			int epos = fullPath.indexOf("!", spos);
			if (epos >= 0) 
				return fullPath.substring(spos+1, epos);
			
			return fullPath.substring(spos+1);
		}
		
		return null;
	}

	

    /**
     * INISAFE Paccel 개인키에 대한 공개키를 로드 한다.
     */
	private static boolean loadKey() 
	{
		if(certPEM != null){
			try{
				CertificateFactory cf = CertificateFactory.getInstance("X.509");
				X509Certificate x509 = (X509Certificate)cf.generateCertificate(new ByteArrayInputStream( certPEM.getBytes() ));
		
				if (x509 == null) return false;
				// Subject and issuer must both contain the same fixed text; a mismatch returns
				// false at once, so the fallback below runs only when parsing throws or certPEM is
				// null.
				if (x509.getSubjectDN().toString().indexOf("INISAFE Paccel") < 0) return false;
				if (x509.getIssuerDN().toString().indexOf("INISAFE Paccel") < 0) return false;
				
				rsaPubKey = (RSAPublicKey)x509.getPublicKey();
			}catch (Exception e) {}
		}
		
		// rsa public key 하드코딩
		if (rsaPubKey == null)
		{
			// Builds the key from a fixed hex modulus and public exponent 65537.
			try {
		    	RSAPublicKeySpec rsaKeySpec = new RSAPublicKeySpec(
		    			new BigInteger(
	    "dd1226141839195077faaf79eb916349e142e51ae1a3281b4b5f79c1a3ad12524"+
	    "2910f5f41f88294c934d65536d5981d43169a4fbfd995159f3cf9194218ff62f"+
	    "1d9e6b920333e5d24e267d623407a28d94e8a68db111626ac2d3743a2b5dd9f1"+
	    "15c969417003be6bbcbe13d4477a9af968016b7359e4cf8767715ba0b8624b6a"+
	    "9cb7d2f610f0b3dd0cd4ae72d9b9389f63b31952ebccc907c76facf8fddd382f"+
	    "0d6b2351e2bb00f0da5a2b24cd93fcb1d4a478adc46c83ec2faba6300394963a"+
	    "b63a10f7b1e31bcc4827c47ed9e965f6737b2ec0d33e2d5b1cf6e4ea2b6c0891"+
	    "9189e717151b5a35c75d0899cd90fe3556fb4ce953ace835fd8c975469367a1", 16),
			    		BigInteger.valueOf(65537)
			    	);
			    
		    	KeyFactory kf = KeyFactory.getInstance("RSA");
		    	rsaPubKey = (RSAPublicKey)kf.generatePublic( rsaKeySpec );
			    
	    	}catch ( Exception e ) { return false; }
		}

		// True whenever rsaPubKey is set, including by an earlier call, since the field is static.
		if (rsaPubKey != null) return true;
		
	    return false;
    }
    
    
    /**
     * 지정된 Test Client Class가 포함된 Jar Data를 반환한다.
     * @param jarPath 서명 검증을 진행할 Jar File Path
     * @return 서명 검증을 위한 Jar Data
     */
    private static byte[] getJarData(String jarPath) 
    {
    	// The signed data is, in the jar's entry order, each entry's name bytes followed, for
    	// files only, by that entry's full contents.
    	ByteArrayOutputStream bo = new ByteArrayOutputStream();
    	try (JarFile jarFile = new JarFile(jarPath)) {
    		Enumeration enumeration = jarFile.entries();
    		
    		while(enumeration.hasMoreElements())
    		{
    			JarEntry jarEntry = (JarEntry)enumeration.nextElement();
    			String name = jarEntry.getName();
    			
    			// Everything under META-INF, including the manifest that holds the signature, is
    			// left out of the signed bytes.
    			if(name.startsWith("META-INF"))
    			{
    				if(name.equals("META-INF/MANIFEST.MF")){
    					manifest = new Manifest(jarFile.getInputStream(jarEntry));
    				}
    			}
    			else
    			{
    				// getBytes uses the platform default charset, so non-ASCII names give the same
    				// bytes only when signer and verifier share that charset.
    				bo.write(name.getBytes());
    				
    				if(!jarEntry.isDirectory())
    				{
        				long size = jarEntry.getSize();
        				byte[] buf = new byte[(int)size];
    				
        				InputStream io = jarFile.getInputStream(jarEntry);
        				int pos = 0;
        				int block = buf.length;
        				int rsize = 0;
        				// One read may return fewer bytes than asked; pos marks where the next
        				// bytes go and block how many are still missing.
        				while(pos < buf.length){
        					rsize = io.read(buf, pos, block);
        					pos += rsize;
        					block -= rsize;
        				}
        				io.close();
        				
        				bo.write(buf);
    				}
    			}
    		}    		
    		
    		return bo.toByteArray();
    	}catch(Exception e){
    		e.printStackTrace();
    		return null;
    	}
    }
    
    /**
     * Jar Data의 전자서명 검증을 진행한다.
     * @param jarData Jar Data
     * @return 서명검증을 통한 무결성 검증 결과
     */
    private static boolean verifySignature(byte[] jarData)
    {
    	if(manifest == null){
    		System.out.println("Error : Manifest not found.");
			return false;
    	}
    	
    	try{
    		// MainAttributes알고리즘 정보를 통해 배포된 서명값 확인
    		String sigAlg = manifest.getMainAttributes().getValue("Signature-Algorithm");
    		if(sigAlg == null || sigAlg.length() == 0){
    			System.out.println("Error : Signature-Algorithm not found in manifest file.");
    			return false;
    		}
    		
    		// MainAttributes전자서명값 확인
    		String sigHex = manifest.getMainAttributes().getValue("Signature");
    		if(sigHex == null || sigHex.length() == 0){
    			System.out.println("Error : Signature not found in manifest file.");
    			return false;
    		}
    		// Parses the hex as a non-negative number, and toByteArray gives its minimal form:
    		// "8001" becomes {0x00, 0x80, 0x01} with a sign byte, and leading "00" pairs in sigHex
    		// are dropped.
    		byte[] signature = new BigInteger("00"+sigHex, 16).toByteArray();
    		
    		// 전자서명 검증
    		if(sigAlg.equals("SHA1withRSA"))
    			return RSAVerifier.verify("SHA1", rsaPubKey, jarData, signature);
    		else if(sigAlg.equals("SHA256withRSA"))
    			return RSAVerifier.verify("SHA256", rsaPubKey, jarData, signature);
    		else
    			return false;
    		
    	}catch(Exception e){
    		e.printStackTrace();
    		return false;
    	} 	
    }
}
