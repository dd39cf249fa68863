/*
 * Builds one client from command-line arguments and then runs one key through its life in order:
 * generate and store an AES-CBC key with IV under a time-based ID, encrypt, decrypt, hash, and
 * destroy the client. Each result prints as it comes, and a failed step prints null. The exit code
 * is 2 for missing arguments, 0 when decryption returned data, and 1 otherwise.
 */
package example;

import com.lordara.paccel.Code;
import com.lordara.paccel.INISAFEPaccelClient;

import org.bouncycastle.util.encoders.Hex;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The library's example: connects to a daemon, stores an AES key, encrypts, decrypts and hashes a message.
 * Arguments: host port userID password.
 */
public class PaccelExample {

	public static void main(String[] args) {
		if (args.length < 4) {
			System.err.println("usage: PaccelExample host port userID password");
			System.exit(2);
		}
		INISAFEPaccelClient client = new INISAFEPaccelClient(args[0], Integer.parseInt(args[1]), Code.PACKET_SEED_ENCRYPT, args[2], args[3]);
		System.out.println("checkServer: " + client.checkServer() + " " + client.getCurrentFullErrorMessage());

		int alg = Code.AES | Code.CBC | Code.PKCS5_PADDING | Code.KEY_SIZE_128_BIT;
		// The millisecond clock gives each run a different key ID.
		String keyID = "example-" + System.currentTimeMillis();
		// The key's date field takes the current local time as yyyyMMddHHmmss.
		String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		System.out.println("generateAndStoreSecretKeyWithIV " + keyID + ": " + client.generateAndStoreSecretKeyWithIV(alg, Code.KEY_TYPE_KMS, keyID, now));

		byte[] msg = "Hello, crypto daemon!".getBytes(StandardCharsets.UTF_8);
		byte[] enc = client.blockEncrypt(alg, keyID, msg);
		System.out.println("blockEncrypt: " + hex(enc));
		byte[] dec = client.blockDecrypt(alg, keyID, enc);
		System.out.println("blockDecrypt: " + (dec == null ? null : new String(dec, StandardCharsets.UTF_8)));
		System.out.println("hash SHA-256: " + hex(client.hash(Code.SHA256, msg)));
		client.destoryAll();
		System.exit(dec != null ? 0 : 1);
	}

	private static String hex(byte[] data) {
		return data == null ? null : Hex.toHexString(data);
	}
}
