// Stand-in for the crypto daemon (see CryptoDaemon): its in-memory key store and the commands it serves,
// one method per command byte as the client's requests carry them.
package stub;


import stub.CryptoDaemon.Fail;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.util.encoders.Hex;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class Commands {

	/** A stored key or data item. */
	static class Entry {
		String kind;
		int algID;
		byte[] value;
		byte[] iv;
		byte type;
		byte status = 1;
		String startDate = "", endDate = "", expiredStartDate = "", autoUpdate = "", pairKeyId = "";
	}

	static final String SECRET = "secret", PUBLIC = "public", PRIVATE = "private", CERT = "certificate", DATA = "data";
	private static final byte[] TRUE = "TRUE".getBytes(StandardCharsets.US_ASCII);
	private static final byte[] FALSE = "FALSE".getBytes(StandardCharsets.US_ASCII);
	private static final SecureRandom RANDOM = new SecureRandom();

	private final CryptoDaemon daemon;
	final Map<String, Entry> keys = new ConcurrentHashMap<>();
	final Map<String, String> env = new ConcurrentHashMap<>();

	Commands(CryptoDaemon daemon) {
		this.daemon = daemon;
	}

	byte[][] execute(int cmd, int algID, byte[][] p) throws Fail {
		try {
			return run(cmd, algID, p);
		} catch (Fail f) {
			throw f;
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new Fail(0x09);
		} catch (Exception e) {
			throw new Fail(0xFC);
		}
	}

	private byte[][] run(int cmd, int algID, byte[][] p) throws Exception {
		switch (cmd) {
		case 0x00:
			return new byte[][] { p[0] };
		case 0x10:
		case 0x11: {
			Entry e = get(p[0], SECRET);
			return one(Crypto.cipher(algID, e.value, p[2].length > 0 ? p[2] : e.iv, p[1], cmd == 0x10));
		}
		case 0x12:
		case 0x13:
			return one(Crypto.cipher(algID, p[0], p[2], p[1], cmd == 0x12));
		case 0x20:
		case 0x21:
			return one(Crypto.rsa(algID, Crypto.publicKey(get(p[0], PUBLIC).value), p[1], cmd == 0x20));
		case 0x22:
		case 0x23:
			return one(Crypto.rsa(algID, Crypto.publicKey(p[0]), p[1], cmd == 0x22));
		case 0x24:
		case 0x25:
			return one(Crypto.rsa(algID, Crypto.certificate(get(p[0], CERT).value).getPublicKey(), p[1], cmd == 0x24));
		case 0x26:
		case 0x27:
			return one(Crypto.rsa(algID, Crypto.certificate(p[0]).getPublicKey(), p[1], cmd == 0x26));
		case 0x28:
		case 0x29:
			return one(Crypto.rsa(algID, Crypto.privateKey(get(p[0], PRIVATE).value), p[1], cmd == 0x28));
		case 0x2A:
		case 0x2B:
			return one(Crypto.rsa(algID, Crypto.privateKey(p[0]), p[1], cmd == 0x2A));
		case 0x30:
			return one(Crypto.sign(algID, get(p[0], PRIVATE).value, p[1]));
		case 0x33:
			return one(Crypto.sign(algID, p[0], p[1]));
		case 0x31:
			return verdict(Crypto.verify(algID, get(p[0], PUBLIC).value, p[1], p[2]), "signature does not verify");
		case 0x34:
			return verdict(Crypto.verify(algID, p[0], p[1], p[2]), "signature does not verify");
		case 0x32:
			return verdict(Crypto.verify(algID, Crypto.certificate(get(p[0], CERT).value).getPublicKey().getEncoded(), p[1], p[2]), "signature does not verify");
		case 0x35:
			return verdict(Crypto.verify(algID, Crypto.certificate(p[0]).getPublicKey().getEncoded(), p[1], p[2]), "signature does not verify");
		case 0x40:
			return one(Crypto.hash(algID, p[0]));
		case 0x41:
			return one(Crypto.mac(algID, get(p[0], SECRET).value, p[1]));
		case 0x42:
			return one(Crypto.mac(algID, p[0], p[1]));
		case 0x43:
			return verdict(MessageDigest.isEqual(Crypto.mac(algID, get(p[0], SECRET).value, p[1]), p[2]), "MAC does not match");
		case 0x44:
			return verdict(MessageDigest.isEqual(Crypto.mac(algID, p[0], p[1]), p[2]), "MAC does not match");
		case 0x50:
			return one(random(Crypto.keyLength(algID)));
		case 0x51:
			return new byte[][] { random(Crypto.keyLength(algID)), random(Crypto.ivLength(algID)) };
		case 0x52:
		case 0x53: {
			Entry e = entry(SECRET, algID, random(Crypto.keyLength(algID)), p[1], p[2], p[3]);
			e.iv = cmd == 0x53 ? random(Crypto.ivLength(algID)) : null;
			e.autoUpdate = text(p[4]);
			return store(p[0], e);
		}
		case 0x54:
			return generateKeyPair(algID);
		case 0x55: {
			byte[][] pair = generateKeyPair(algID);
			if (keys.containsKey(text(p[0])) || keys.containsKey(text(p[1]))) {
				throw new Fail(0xD1);
			}
			Entry priv = entry(PRIVATE, algID, pair[1], p[2], p[3], p[4]);
			Entry pub = entry(PUBLIC, algID, pair[0], p[2], p[3], p[4]);
			priv.autoUpdate = pub.autoUpdate = text(p[5]);
			priv.pairKeyId = text(p[1]);
			pub.pairKeyId = text(p[0]);
			store(p[0], priv);
			return store(p[1], pub);
		}
		case 0x56: {
			Entry e = entry(SECRET, algID, p[1], p[2], p[3], p[4]);
			e.iv = p[5].length > 0 ? p[5] : null;
			e.autoUpdate = text(p[6]);
			return store(p[0], e);
		}
		case 0x57:
		case 0x58: {
			Entry e = entry(cmd == 0x57 ? PUBLIC : PRIVATE, algID, p[1], p[2], p[3], p[4]);
			if (p.length > 6) {
				e.autoUpdate = text(p[5]);
				e.pairKeyId = text(p[6]);
			}
			return store(p[0], e);
		}
		case 0x59:
			Crypto.certificate(p[1]);
			return store(p[0], entry(CERT, algID, p[1], p[2], p[3], p[4]));
		case 0x5A:
			return store(p[0], entry(DATA, algID, p[1], p[2], p[3], p[4]));
		case 0x60: {
			Entry e = get(p[0], SECRET);
			byte[] value = e.iv != null ? new DERSequence(new DEROctetString[] { new DEROctetString(e.value), new DEROctetString(e.iv) }).getEncoded()
					: new DEROctetString(e.value).getEncoded();
			return stored(e, value);
		}
		case 0x61:
			return stored(get(p[0], PUBLIC), null);
		case 0x62:
			return stored(get(p[0], PRIVATE), null);
		case 0x63:
			return stored(get(p[0], CERT), null);
		case 0x64:
			return stored(get(p[0], DATA), null);
		case 0x70:
			if (keys.remove(text(p[0])) == null) {
				throw new Fail(0xD0);
			}
			return one(TRUE);
		case 0x72: {
			Entry e = get(p[0], SECRET);
			e.value = random(e.value.length);
			if (e.iv != null) {
				e.iv = random(e.iv.length);
			}
			return one(TRUE);
		}
		case 0x80:
			return KeyExchange.dhParameters(algID);
		case 0x81:
			return KeyExchange.initial(algID, p[0], p[1], p[2]);
		case 0x82:
			return KeyExchange.fke2Initial(Crypto.privateKey(p[0]));
		case 0x83:
			return KeyExchange.fke2Initial(Crypto.privateKey(get(p[0], PRIVATE).value));
		case 0x84:
			return one(KeyExchange.fke1Shared(p[0], p[1], p[2]));
		case 0x85:
			return KeyExchange.fke2Shared(p[0], p[1], p[2]);
		case 0x86:
			return KeyExchange.fke2Shared(p[0], p[1], get(p[2], PRIVATE).value);
		case 0x90: {
			Entry src = get(p[0], SECRET), dest = get(p[3], SECRET);
			byte[] plain = Crypto.cipher(algID, src.value, src.iv, p[1], false);
			return one(Crypto.cipher(new BigInteger(1, p[2]).intValue(), dest.value, dest.iv, plain, true));
		}
		case 0xA0: {
			Entry e = get(p[0], null);
			e.status = p[1][0];
			if (p.length > 2) {
				e.autoUpdate = text(p[2]);
			}
			return one(TRUE);
		}
		case 0xB0:
			return syncKey(p);
		case 0xB1:
			return syncAccount(p);
		case 0xB2:
			for (String line : text(p[0]).split("\\r?\\n")) {
				int eq = line.indexOf('=');
				if (eq > 0) {
					env.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
				}
			}
			return one(TRUE);
		case 0xC0:
			return verdict("true".equalsIgnoreCase(env.get("allowNonProven")), "non-proven crypto mode is not allowed (allowNonProven is not true)");
		case 0xD0:
		case 0xD2:
			return one(TRUE);
		case 0xD1:
			get(p[0], null);
			return one(TRUE);
		case 0xE0:
			return verdict(Crypto.selfTest(), "self-test failed");
		default:
			throw new Fail(0x04);
		}
	}

	private byte[][] generateKeyPair(int algID) throws Exception {
		int family = Crypto.signatureFamily(algID);
		int bits = Crypto.bits(algID & 0xFF, 1024);
		if (family == Crypto.KCDSA) {
			return Kcdsa.generateKeyPair(bits);
		}
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
		kpg.initialize(bits);
		KeyPair kp = kpg.generateKeyPair();
		return new byte[][] { kp.getPublic().getEncoded(), kp.getPrivate().getEncoded() };
	}

	/** op 0 inserts, 1 updates, any other deletes. */
	private byte[][] syncKey(byte[][] p) throws Fail {
		String keyID = text(p[1]);
		if (p[0][0] != 0 && p[0][0] != 1) {
			get(p[1], null);
			keys.remove(keyID);
			return one(TRUE);
		}
		if ((p[0][0] == 0) == keys.containsKey(keyID)) {
			throw new Fail(p[0][0] == 0 ? 0xD1 : 0xD0);
		}
		Entry e = entry(SECRET, 0, p[2], new byte[] { 0 }, p[4], p[5]);
		e.status = p[3][0];
		e.expiredStartDate = text(p[6]);
		keys.put(keyID, e);
		return one(TRUE);
	}

	private byte[][] syncAccount(byte[][] p) throws Fail {
		String accountID = text(p[1]);
		if (p[0][0] != 0 && p[0][0] != 1) {
			if (daemon.accounts.remove(accountID) == null) {
				throw new Fail(0x02);
			}
			return one(TRUE);
		}
		daemon.accounts.put(accountID, Hex.decode(text(p[2])));
		return one(TRUE);
	}

	private Entry get(byte[] keyID, String kind) throws Fail {
		Entry e = keys.get(text(keyID));
		if (e == null) {
			throw new Fail(0xD0);
		}
		if (kind != null && !kind.equals(e.kind)) {
			throw new Fail(0xD2);
		}
		return e;
	}

	private static Entry entry(String kind, int algID, byte[] value, byte[] type, byte[] start, byte[] end) {
		Entry e = new Entry();
		e.kind = kind;
		e.algID = algID;
		e.value = value;
		e.type = type[0];
		e.startDate = text(start);
		e.endDate = text(end);
		return e;
	}

	private byte[][] store(byte[] keyID, Entry e) throws Fail {
		if (keys.putIfAbsent(text(keyID), e) != null) {
			throw new Fail(0xD1);
		}
		return one(TRUE);
	}

	private static byte[][] stored(Entry e, byte[] value) {
		return new byte[][] { value != null ? value : e.value, { e.status }, bytes(e.startDate), bytes(e.endDate), bytes(e.expiredStartDate) };
	}

	private static byte[][] verdict(boolean ok, String reason) {
		return ok ? one(TRUE) : new byte[][] { FALSE, bytes(reason) };
	}

	private static byte[][] one(byte[] value) {
		return new byte[][] { value };
	}

	static byte[] random(int length) {
		byte[] b = new byte[length];
		RANDOM.nextBytes(b);
		return b;
	}

	private static String text(byte[] b) {
		return new String(b, StandardCharsets.UTF_8);
	}

	private static byte[] bytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}
}
