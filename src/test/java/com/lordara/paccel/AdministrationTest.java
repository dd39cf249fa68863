package com.lordara.paccel;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.bouncycastle.util.encoders.Hex;
import org.junit.jupiter.api.Test;

/** SyncManager, and the administration commands. */
class AdministrationTest extends DaemonTestSupport {
	/**
	 * Algorithm, mode and padding flags are ORed into one int word.
	 */
	static final int AES_CBC = Code.AES | Code.CBC | Code.PKCS5_PADDING;

	@Test
	void syncKeysAccountsAndEnvironment() throws Exception {
		SyncManager sync = new SyncManager("127.0.0.1", String.valueOf(daemon.getPort()), Code.PACKET_AES128_ENCRYPT, USER, PASSWORD);
		assertTrue(sync.getStatus());

		byte[] key = new byte[16];
		assertTrue(sync.syncKey(0, "synced", key, Code.KEY_STATUS_USE, DATE, null, null, null, null, DATE));
		byte[] msg = "synced message".getBytes(StandardCharsets.UTF_8);
		// Decrypts with the same raw key bytes given to syncKey and a 16-byte zero IV, so the
		// round trip passes only if the daemon encrypted under exactly that key and IV.
		assertArrayEquals(msg, client.blockDecrypt(AES_CBC, key, new byte[16], client.blockEncrypt(AES_CBC, "synced", msg)));
		// Adding an ID that already exists fails, and the full message starts with code 0xd1.
		assertFalse(sync.syncKey(0, "synced", key, 1, DATE, null, null, null, null, DATE));
		assertTrue(sync.getCurrentFullErrorMessage().startsWith("[0xd1]"));
		// Mode 2 removes the key, so the lookup after it fails with 0xD0.
		assertTrue(sync.syncKey(2, "synced", key, 1, DATE, "", "", "", "", DATE));
		assertNull(client.getStoredpaccelSymmkey("synced"));
		assertEquals((byte) 0xD0, client.getCurrentErrorCode());

		// The account password is sent as the lowercase hex SHA-512 digest.
		String hpwd = Hex.toHexString(MessageDigest.getInstance("SHA-512").digest("newuserpw".getBytes(StandardCharsets.UTF_8)));
		assertTrue(sync.syncAccount(0, "newuser", hpwd, "New User", 1, 0, "", "", "", "", ""));
		INISAFEPaccelClient other = new INISAFEPaccelClient("127.0.0.1", daemon.getPort(), 5, "newuser", "pw");
		assertTrue(other.checkServer(), other.getCurrentFullErrorMessage());
		assertTrue(sync.syncAccount(2, "newuser", hpwd, "New User", 1, 0, "", "", "", "", ""));
		// Once the account is removed, the same client is refused with 0x02, the unknown-user
		// code.
		assertFalse(other.checkServer());
		assertEquals(0x02, other.getCurrentErrorCode());

		// Before syncEnv runs, the read fails with a message naming the missing setting; syncEnv
		// takes newline-separated name=value pairs.
		assertFalse(client.getAllowNonProvenCryptoMode());
		assertTrue(client.getCurrentErrorMessage().contains("allowNonProven"));
		assertTrue(sync.syncEnv("logLevel=1\nallowNonProven=true"));
		assertTrue(client.getAllowNonProvenCryptoMode());

		// constructed with a port that is no number, and pointed where nothing listens
		SyncManager bad = new SyncManager("127.0.0.1", "no-port", 0, USER, PASSWORD);
		assertFalse(bad.getStatus());
		// A port that cannot be parsed surfaces as error text, not as a thrown exception.
		assertEquals("paccel connect fail : java.lang.NumberFormatException: For input string: \"no-port\"", bad.getCurrentFullErrorMessage());
		client.destoryAll();
		// A short connect wait keeps the failed connect quick; the finally block restores 100 and
		// a fresh shared client for later tests.
		INISAFEPaccelClient.setAllowConnectWaitTime(5);
		try {
			SyncManager nobody = new SyncManager("127.0.0.1", String.valueOf(deadPort()), 0, USER, PASSWORD);
			assertFalse(nobody.syncEnv("a=b"));
			// 0xcc is the connect-failure code, the same one the client reports once it is
			// destroyed.
			assertTrue(nobody.getCurrentFullErrorMessage().startsWith("[0xcc]"));
		} finally {
			INISAFEPaccelClient.setAllowConnectWaitTime(100);
			client.destoryAll();
			client = new INISAFEPaccelClient("127.0.0.1", daemon.getPort(), Code.PACKET_SEED_ENCRYPT, USER, PASSWORD);
		}
	}

	@Test
	void administrationCommands() {
		assertTrue(client.reflectChangedData());
		assertTrue(client.reloadSync());
		assertTrue(client.powerUpSelfTest());
		assertTrue(client.storeAnyData("cached", new byte[] { 1 }, 0, DATE, null));
		// Refreshing the cache works only for an ID stored earlier; an unknown ID fails with 0xD0.
		assertTrue(client.reflectChangedCacheData("cached"));
		assertFalse(client.reflectChangedCacheData("not-cached"));
		assertEquals((byte) 0xD0, client.getCurrentErrorCode());
	}
}
