/*
 * Defines integer codes for key lifecycle, packet encryption and cryptographic operations, and
 * turns packed operation codes back into text. Algorithm codes occupy the top byte, mode codes
 * bits 16 to 23, padding and mask-generation codes bits 8 to 15, and key-size codes the low byte,
 * so one int can carry several fields ORed together. getAlgName reads only the top byte and
 * getKeySize only the low byte. For example, AES | CBC | PKCS5_PADDING | KEY_SIZE_128_BIT is
 * 0x1220010B, which the two methods turn into "AES" and "128bit".
 */
package com.lordara.paccel;

public class Code
{
	/**
	 * Renewal flags start at 1, unlike the type and status codes below, which start at 0.
	 */
	public static final int KEY_RENEW_ON = 1;
	public static final int KEY_RENEW_OFF = 2;
	
	public static final int KEY_TYPE_KMS = 0;
	public static final int KEY_TYPE_HSM = 1;
	public static final int KEY_TYPE_SELF = 2;
	public static final int KEY_TYPE_AUTO = 3;
	
	public static final int KEY_STATUS_BEFORE_USE = 0;
	public static final int KEY_STATUS_USE = 1;
	public static final int KEY_STATUS_STOP = 2;
	public static final int KEY_STATUS_EXPIRED = 3;
	public static final int KEY_STATUS_DISABLE = 4;
	public static final int KEY_STATUS_REMOVE = 5;
	
	/**
	 * Packet cipher ids are a plain sequence from 0 to 5 and do not follow the bit layout of the
	 * algorithm codes below, so getAlgName(PACKET_AES128_ENCRYPT) sees a top byte of 0 and returns
	 * an empty string.
	 */
	public static final int PACKET_NO_ENCRYPT = 0;
	public static final int PACKET_XOR_ENCRYPT = 1;
	public static final int PACKET_TDES_ENCRYPT = 2;
	public static final int PACKET_SEED_ENCRYPT = 3;
	public static final int PACKET_AES128_ENCRYPT = 4;
	public static final int PACKET_ARIA128_ENCRYPT = 5;
	
	/**
	 * Key lengths are in bytes for the packet ciphers: 16 bytes is 128 bits, and the TDES value of
	 * 24 bytes is three 8-byte DES keys.
	 */
	public static final int XOR_KEY_SIZE = 32;
	public static final int TDES168_KEY_SIZE = 24;
	public static final int SEED_KEY_SIZE = 16;
	public static final int AES128_KEY_SIZE = 16;
	public static final int ARIA128_KEY_SIZE = 16;
	
	/**
	 * IV lengths are in bytes and equal each cipher's block length here: 8 for TDES, Blowfish, RC2
	 * and RC5, and 16 for SEED, AES and ARIA.
	 */
	public static final int TDES_IV_SIZE = 8;
	public static final int SEED_IV_SIZE = 16;
	public static final int AES_IV_SIZE = 16;
	public static final int ARIA_IV_SIZE =16;
	public static final int BLOWFISH_IV_SIZE =8;
	public static final int RC2_IV_SIZE =8;
	public static final int RC5_IV_SIZE =8;
	
	/**
	 * Algorithm ids live in the top byte (mask 0xFF000000), and the high nibble groups them: 0x0
	 * asymmetric, 0x1 symmetric ciphers, 0x2 hashes, 0x3 HMACs, 0x4 block-cipher MACs and 0x5
	 * signature schemes. A new id must keep its low 24 bits zero, or it will overlap the mode,
	 * padding and key-size fields.
	 */
	public static final int RSA = 0x01000000;
	public static final int DH = 0x02000000;
	public static final int KCDSA = 0x03000000;
	public static final int DSA = 0x04000000;
	public static final int ECDH = 0x05000000;
	public static final int ECDSA = 0x06000000;
	public static final int KECDSA = 0x07000000;
	public static final int DES = 0x10000000;
	public static final int TDES = 0x11000000;
	public static final int AES = 0x12000000;
	public static final int SEED = 0x13000000;
	public static final int ARIA = 0x14000000;
	public static final int BLOWFISH = 0x15000000;
	public static final int RC2 = 0x16000000;
	public static final int RC4 = 0x17000000;
	public static final int RC5 = 0x18000000;
	public static final int MD5 = 0x20000000;
	public static final int SHA1 = 0x21000000;
	public static final int SHA256 = 0x22000000;
	public static final int SHA384 = 0x23000000;
	public static final int SHA512 = 0x24000000;
	public static final int SHA224 = 0x25000000;
	public static final int HAS160 = 0x29000000;
	public static final int HMAC_MD5 = 0x30000000;
	public static final int HMAC_SHA1 = 0x31000000;
	public static final int HMAC_SHA256 = 0x32000000;
	public static final int HMAC_SHA384 = 0x33000000;
	public static final int HMAC_SHA512 = 0x34000000;
	public static final int HMAC_SHA224 = 0x35000000;
	public static final int HMAC_HAS160 = 0x39000000;
	public static final int DES_MAC = 0x40000000;
	public static final int TDES_MAC = 0x41000000;
	public static final int AES_MAC = 0x42000000;
	public static final int SEED_MAC = 0x43000000;
	public static final int ARIA_MAC = 0x44000000;
	/**
	 * From MD5_RSA to SHA224_RSA, the low nibble repeats the hash numbering above: SHA256 is 0x22
	 * and SHA256_RSA is 0x52.
	 */
	public static final int MD5_RSA = 0x50000000;
	public static final int SHA1_RSA = 0x51000000;
	public static final int SHA256_RSA = 0x52000000;
	public static final int SHA384_RSA = 0x53000000;
	public static final int SHA512_RSA = 0x54000000;
	public static final int SHA224_RSA = 0x55000000;
	public static final int HAS160_KCDSA = 0x59000000;
	public static final int SHA1_KCDSA = 0x5A000000;
	public static final int SHA256_KCDSA = 0x5B000000;
	public static final int SHA384_KCDSA = 0x5C000000;
	public static final int SHA512_KCDSA = 0x5D000000;
	public static final int SHA224_KCDSA = 0x5E000000;
	
	/**
	 * Mode codes sit in bits 16 to 23. The upper nibble picks the family (ECB 1, CBC 2, CFB 3, OFB
	 * 4, RSA encryption 5, RSA signature 6, RSA key 7, CTR 8), and the lower nibble picks the
	 * variant, so CFB8 puts 0x32 in that byte.
	 */
	public static final int ECB = 0x00100000;
	public static final int CBC = 0x00200000;
	public static final int CFB = 0x00300000;
	public static final int CFB1 = 0x00310000;
	public static final int CFB8 = 0x00320000;
	public static final int CFB16 = 0x00330000;
	public static final int CFB32 = 0x00340000;
	public static final int CFB64 = 0x00350000;
	public static final int CFB128 = 0x00360000;
	public static final int OFB = 0x00400000;
	public static final int OFB1 = 0x00410000;
	public static final int OFB8 = 0x00420000;
	public static final int OFB16 = 0x00430000;
	public static final int OFB32 = 0x00440000;
	public static final int OFB64 = 0x00450000;
	public static final int OFB128 = 0x00460000;
	/**
	 * RSAES_PKCS_v15, RSA_KEY_v15 and RSA_KEY_v20 also set 0x01 in the top byte, which is the RSA
	 * id, so getAlgName on any of them alone returns "RSA".
	 */
	public static final int RSAES_PKCS_v15 = 0x01500000;
	public static final int RSAES_OAEP_v20 = 0x00510000;
	public static final int RSAES_OAEP_v21 = 0x00520000;
	public static final int RSASSA_PKCS_v15 = 0x00600000;
	public static final int RSASSA_PSS = 0x00610000;
	public static final int RSA_KEY_v15 = 0x01700000;
	public static final int RSA_KEY_v20 = 0x01710000;
	public static final int CTR = 0x00800000;
	
	/**
	 * Padding sits at 0x100 and the mask-generation codes run from 0x1000 to 0x2100, all in bits 8
	 * to 15, above the key-size byte.
	 */
	public static final int NO_PADDING = 0x000;
	public static final int PKCS5_PADDING = 0x100;
	
	public static final int MGF_SHA1 = 0x1000;
	public static final int MGF_SHA256 = 0x1100;
	public static final int MGF_SHA384 = 0x1200;
	public static final int MGF_SHA512 = 0x1300;
	public static final int MGF_SHA224 = 0x1400;
	public static final int MGF_MD5 = 0x2100;
	
	/**
	 * Key-size codes fill the low byte and are ordinal, not bit counts. Codes 0x01 to 0x16 rise by
	 * one for each listed size, and after that the codes jump to 0x20, 0x24, 0x30, 0x40, 0x50 and
	 * 0x90.
	 */
	public static final int KEY_SIZE_1_BIT = 0x01;
	public static final int KEY_SIZE_8_BIT = 0x02;
	public static final int KEY_SIZE_16_BIT = 0x03;
	public static final int KEY_SIZE_32_BIT = 0x04;
	public static final int KEY_SIZE_40_BIT = 0x05;
	public static final int KEY_SIZE_56_BIT = 0x06;
	public static final int KEY_SIZE_64_BIT = 0x07;
	public static final int KEY_SIZE_80_BIT = 0x08;
	public static final int KEY_SIZE_112_BIT = 0x09;
	public static final int KEY_SIZE_120_BIT = 0x0A;
	public static final int KEY_SIZE_128_BIT = 0x0B;
	public static final int KEY_SIZE_160_BIT = 0x0C;
	public static final int KEY_SIZE_168_BIT = 0x0D;
	public static final int KEY_SIZE_192_BIT = 0x0E;
	public static final int KEY_SIZE_224_BIT = 0x0F;
	public static final int KEY_SIZE_256_BIT = 0x10;
	public static final int KEY_SIZE_288_BIT = 0x11;
	public static final int KEY_SIZE_320_BIT = 0x12;
	public static final int KEY_SIZE_384_BIT = 0x13;
	public static final int KEY_SIZE_512_BIT = 0x14;
	public static final int KEY_SIZE_640_BIT = 0x15;
	public static final int KEY_SIZE_768_BIT = 0x16;
	public static final int KEY_SIZE_1024_BIT = 0x20;
	public static final int KEY_SIZE_1536_BIT = 0x24;
	public static final int KEY_SIZE_2048_BIT = 0x30;
	public static final int KEY_SIZE_3072_BIT = 0x40;
	public static final int KEY_SIZE_4096_BIT = 0x50;
	public static final int KEY_SIZE_8192_BIT = 0x90;
	
	/**
	 * Salt sizes reuse the key-size code for the same number of bits. An 8-byte salt is 0x07, the
	 * same as KEY_SIZE_64_BIT, and getKeySize(SALT_SIZE_32_BYTE) gives "256bit".
	 */
	public static final int SALT_SIZE_8_BYTE = 0x07;
	public static final int SALT_SIZE_10_BYTE = 0x08;
	public static final int SALT_SIZE_16_BYTE = 0x0B;
	public static final int SALT_SIZE_20_BYTE = 0x0C;
	public static final int SALT_SIZE_28_BYTE = 0x0F;
	public static final int SALT_SIZE_32_BYTE = 0x10;
	public static final int SALT_SIZE_48_BYTE = 0x13;
	public static final int SALT_SIZE_64_BYTE = 0x14;
	
	/**
	 * Default sizes are key-size codes: RSA 0x20 means 1024 bits, DH 0x14 means 512 bits, TDES
	 * 0x0D means 168 bits and AES 0x0B means 128 bits.
	 */
	public static final int RSA_DEFAULT_KEY_SIZE = 0x20;
	public static final int DH_DEFAULT_KEY_SIZE = 0x14;
	public static final int KCDSA_DEFAULT_KEY_SIZE = 0x20;
	public static final int DSA_DEFAULT_KEY_SIZE = 0x20;
	public static final int DES_DEFAULT_KEY_SIZE = 0x06;
	public static final int TDES_DEFAULT_KEY_SIZE = 0x0D;
	public static final int AES_DEFAULT_KEY_SIZE = 0x0B;
	public static final int SEED_DEFAULT_KEY_SIZE = 0x0B;
	public static final int ARIA_DEFAULT_KEY_SIZE = 0x0B;
	public static final int BLOWFISH_DEFAULT_KEY_SIZE = 0x0B;
	public static final int RC2_DEFAULT_KEY_SIZE = 0x07;
	public static final int RC4_DEFAULT_KEY_SIZE = 0x0B;
	public static final int RC5_DEFAULT_KEY_SIZE = 0x0B;
	public static final int HAMC_MD5_DEFAULT_KEY_SIZE = 0x0B;
	public static final int HMAC_SHA1_DEFAULT_KEY_SIZE = 0x0C;
	public static final int HAMC_SHA256_DEFAULT_KEY_SIZE = 0x10;
	public static final int HMAC_SHA384_DEFAULT_KEY_SIZE = 0x13;
	public static final int HMAC_SHA512_DEFAULT_KEY_SIZE = 0x14;	

	/**
	 * Keeps only the top byte, so mode, padding and key-size bits are ignored. For example,
	 * SHA256_RSA | RSASSA_PSS is 0x52610000, which masks to 0x52000000 and returns "sha256RSA".
	 * Any unlisted top byte, including 0 and gaps such as 0x26, returns an empty string instead of
	 * throwing.
	 */
	public static String getAlgName(int algType)
	{
		switch(algType & 0xFF000000)
		{
		case RSA : return "RSA";
		case DH : return "DH";
		case KCDSA : return "KCDSA";
		case DSA : return "DSA";
		case ECDH : return "ECDH";
		case ECDSA : return "ECDSA";
		case KECDSA : return "KECDSA";
		case DES : return "DES";
		case TDES : return "3DES";
		case AES : return "AES";
		case SEED : return "SEED";
		case ARIA : return "ARIA";
		case BLOWFISH : return "BLOWFISH";
		case RC2 : return "RC2";
		case RC4 : return "RC4";
		case RC5 : return "RC5";
		case MD5 : return "MD5";
		case SHA1 : return "SHA-1";
		case SHA256 : return "SHA-256";
		case SHA384 : return "SHA-384";
		case SHA512 : return "SHA-512";
		case SHA224 : return "SHA-224";
		case HAS160 : return "HAS160";
		case HMAC_MD5 : return "hmacMD5";
		case HMAC_SHA1 : return "hmacSHA-1";
		case HMAC_SHA256 : return "hmacSHA-256";
		case HMAC_SHA384 : return "hmacSHA-384";
		case HMAC_SHA512 : return "hmacSHA-512";
		case HMAC_SHA224 : return "hmacSHA-224";
		case HMAC_HAS160 : return "hmacHAS160";
		case DES_MAC : return "desMAC";
		case TDES_MAC : return "3desMAC";
		case AES_MAC : return "aesMAC";
		case SEED_MAC : return "seedMAC";
		case ARIA_MAC : return "ariaMAC";
		case MD5_RSA : return "md5RSA";
		case SHA1_RSA : return "sha1RSA";
		case SHA256_RSA : return "sha256RSA";
		case SHA384_RSA : return "sha384RSA";
		case SHA512_RSA : return "sha512RSA";
		case SHA224_RSA : return "sha224RSA";
		case HAS160_KCDSA : return "has160KCDSA";
		case SHA1_KCDSA : return "sha1KCDSA";
		case SHA256_KCDSA : return "sha256KCDSA";
		case SHA384_KCDSA : return "sha384KCDSA";
		case SHA512_KCDSA : return "sha512KCDSA";
		case SHA224_KCDSA : return "sha224KCDSA";
		default : return "";	
		}
	}
	
	/**
	 * Masks to the low byte and returns the bit length that the code stands for; for example,
	 * HMAC_SHA512_DEFAULT_KEY_SIZE (0x14) returns "512bit". Code 0 means no size and gives an
	 * empty string, and any unlisted byte such as 0x17 gives "(Unknown)bit".
	 */
	public static String getKeySize(int keySize)
	{
		switch(keySize & 0xFF)
		{
		case 0x00 :
			return "";
		case 0x01 : // 1bit
			return "1bit";
		case 0x02 : // 8bit
			return "8bit";
		case 0x03 : // 16bit
			return "16bit";
		case 0x04 : // 32bit
			return "32bit";
		case 0x05 : //40bit
			return "40bit";	
		case 0x06 : // 56bit
			return "56bit";
		case 0x07 : // 64bit
			return "64bit";
		case 0x08 : // 80bit
			return "80bit";
		case 0x09 : // 112bit
			return "112bit";
		case 0x0A : // 120bit
			return "120bit";
		case 0x0B : // 128bit
			return "128bit";
		case 0x0C : // 160bit
			return "160bit";
		case 0x0D : // 168bit
			return "168bit";
		case 0x0E : // 192bit
			return "192bit";	
		case 0x0F : // 224bit
			return "224bit";	
		case 0x10 : // 256bit
			return "256bit";
		case 0x11 : // 288bit
			return "288bit";
		case 0x12 : // 320bit
			return "320bit";
		case 0x13 : // 384bit
			return "384bit";
		case 0x14 : // 512bit
			return "512bit";	
		case 0x15 : // 640bit
			return "640bit";
		case 0x16 : // 768bit
			return "768bit";
		case 0x20 : // 1024bit
			return "1024bit";
		case 0x24 : // 1536bit
			return "1536bit";
		case 0x30 : // 2048bit
			return "2048bit";
		case 0x40 : // 3072bit
			return "3072bit";	
		case 0x50 : // 4096bit
			return "4096bit";		
		case 0x90 : // 8192bit
			return "8192bit";	
		default : 
			return "(Unknown)bit";
		}
	}
	
}
