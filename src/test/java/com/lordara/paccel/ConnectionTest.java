package com.lordara.paccel;

import static org.junit.jupiter.api.Assertions.*;

import com.lordara.paccel.exceptions.PaccelException;
import com.lordara.paccel.exceptions.PaccelExceptionMessage;
import com.lordara.paccel.pool.SockectTransfer;
import com.lordara.paccel.pool.SocketPoolManager;
import com.lordara.paccel.pool.TransferException;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import stub.CryptoDaemon;

/** Connecting, packet modes and versions, log-in errors, request series, several daemons, errors. */
class ConnectionTest extends DaemonTestSupport {

	/**
	 * Needed because tests change the static balance type, the wait time and the error flags, and
	 * destroy the shared client's connections.
	 */
	@AfterEach
	void reset() {
		INISAFEPaccelClient.setLoadBalanceType(SocketPoolManager.FAIL_OVER);
		INISAFEPaccelClient.setAllowConnectWaitTime(100);
		INISAFEPaccelClient.execeptionThrowFlag = false;
		INISAFEPaccelClient.printErrorFlag = false;
		client.destoryAll();
		client = new INISAFEPaccelClient("127.0.0.1", daemon.getPort(), Code.PACKET_SEED_ENCRYPT, USER, PASSWORD);
	}

	@Test
	void everyConstructorConnectsAndServesManyRequests() throws Exception {
		String port = String.valueOf(daemon.getPort());
		// Each supplier uses a different constructor; the last two first set static user and host
		// details, which the credential-only constructors then pick up.
		@SuppressWarnings("unchecked")
		Supplier<INISAFEPaccelClient>[] makers = new Supplier[] {
				() -> new INISAFEPaccelClient("127.0.0.1", daemon.getPort(), 1, USER, PASSWORD),
				() -> new INISAFEPaccelClient("127.0.0.1", daemon.getPort(), 2, USER, PASSWORD, 2),
				() -> new INISAFEPaccelClient("127.0.0.1", port, 3, USER, PASSWORD, true),
				() -> new INISAFEPaccelClient("127.0.0.1", port, 4, USER, PASSWORD),
				() -> new INISAFEPaccelClient(new String[] { "127.0.0.1:" + port }, 5, USER, PASSWORD),
				() -> {
					INISAFEPaccelClient.setUserInfo(USER, PASSWORD, 3);
					INISAFEPaccelClient.setConnectionHost("127.0.0.1", daemon.getPort(), 1, 3, 1, 3000);
					return new INISAFEPaccelClient(USER, PASSWORD, 3);
				},
				() -> {
					INISAFEPaccelClient.setUserInfo(USER, PASSWORD, 0);
					INISAFEPaccelClient.setConnectionHost("127.0.0.1", daemon.getPort(), 1, 3, 1, 3000);
					return new INISAFEPaccelClient(USER, PASSWORD);
				} };
		for (Supplier<INISAFEPaccelClient> maker : makers) {
			client.destoryAll();
			INISAFEPaccelClient c = maker.get();
			// Three checks per client show that it serves repeated requests, not just the first
			// one.
			for (int i = 0; i < 3; i++) {
				assertTrue(c.checkServer(), c.getCurrentFullErrorMessage());
			}
		}

		// no retry waits between requests on a client whose retry count is 0
		client.destoryAll();
		INISAFEPaccelClient c = new INISAFEPaccelClient("127.0.0.1", daemon.getPort(), 0, USER, PASSWORD);
		long start = System.currentTimeMillis();
		for (int i = 0; i < 20; i++) {
			assertTrue(c.checkServer(), "request " + i);
		}
		// Two seconds for twenty round trips leaves room for a slow machine but would fail if each
		// request slept before it was sent.
		assertTrue(System.currentTimeMillis() - start < 2000);
		// the pooled connection stays open for the next request
		Object pool = ((Map<?, ?>) field(SocketPoolManager.class, SocketPoolManager.getInstance(), "poolStore")).get("127.0.0.1:" + daemon.getPort());
		// Follows the private chain from the pool map, keyed by host:port, to its socket list and
		// then to the transfer's socket, so renaming those fields breaks this test.
		Object transfer = ((List<?>) field(pool.getClass(), pool, "socketList")).get(0);
		Socket pooled = (Socket) field(SockectTransfer.class, transfer, "socket");
		assertTrue(c.checkServer());
		assertFalse(pooled.isClosed());

		// SyncManager takes the port as a string and talks to the same daemon.
		SyncManager sync = new SyncManager("127.0.0.1", port, 3, USER, PASSWORD);
		assertTrue(sync.getStatus());
		assertTrue(sync.syncEnv("name=value"));
	}

	@Test
	void sameRequestInEveryPacketModeAndVersion() throws Exception {
		byte[] msg = "message".getBytes(StandardCharsets.UTF_8);
		byte[] expected = MessageDigest.getInstance("SHA-256").digest(msg);
		for (String version : new String[] { PaccelProtocolVersion.V001, PaccelProtocolVersion.V002 }) {
			// The loop counts from the no-encryption mode to ARIA-128, so it relies on the mode
			// constants being consecutive; each mode must give the JDK's SHA-256 value.
			for (int mode = Code.PACKET_NO_ENCRYPT; mode <= Code.PACKET_ARIA128_ENCRYPT; mode++) {
				INISAFEPaccelClient c = new INISAFEPaccelClient("127.0.0.1", daemon.getPort(), mode, USER, PASSWORD);
				c.setProtocolVersion(version);
				assertArrayEquals(expected, c.hash(Code.SHA256, msg), version + " mode " + mode + " " + c.getCurrentFullErrorMessage());
			}
		}
	}

	@Test
	void wrongPasswordAndUnknownUserFailWithTheDaemonsCode() {
		INISAFEPaccelClient c = new INISAFEPaccelClient("127.0.0.1", daemon.getPort(), 3, USER, "wrong");
		assertFalse(c.checkServer());
		// A wrong password gives 0x03; an unknown user gives 0x02, with the library's matching
		// message.
		assertEquals(0x03, c.getCurrentErrorCode());
		assertTrue(client.checkServer(), "each client keeps its own credentials");
		c = new INISAFEPaccelClient("127.0.0.1", daemon.getPort(), 3, "nobody", PASSWORD);
		assertFalse(c.checkServer());
		assertEquals(0x02, c.getCurrentErrorCode());
		assertEquals(PaccelExceptionMessage.getErrorMessage((byte) 0x02), c.getCurrentErrorMessage());
	}

	@Test
	void anotherDaemonServesWhenTheActiveOneIsDown() throws Exception {
		// A short connect wait keeps each attempt on the dead port quick.
		INISAFEPaccelClient.setAllowConnectWaitTime(5);
		int dead = deadPort();
		try (CryptoDaemon second = CryptoDaemon.start(0, USER, PASSWORD)) {
			// String[] constructor, first host down: fail-over makes the second one active
			client.destoryAll();
			INISAFEPaccelClient c = new INISAFEPaccelClient(new String[] { "127.0.0.1:" + dead, "127.0.0.1:" + second.getPort() }, 3, USER, PASSWORD);
			assertTrue(c.checkServer(), c.getCurrentFullErrorMessage());
			// ACTIVE_HOST is a static field, so the owner passed to field is null.
			assertEquals("127.0.0.1:" + second.getPort(), field(SocketPoolManager.class, null, "ACTIVE_HOST"));
			assertTrue(c.checkServer());

			// setMultiIP names a server that serves when the first host is down
			client.destoryAll();
			c = new INISAFEPaccelClient("127.0.0.1", dead, 3, USER, PASSWORD);
			// Only the port given to setMultiIP is tried on each listed address; the first host
			// here is dead.
			assertTrue(c.setMultiIP(new String[] { "127.0.0.1" }, String.valueOf(second.getPort())));
			assertTrue(c.checkServer(), c.getCurrentFullErrorMessage());
			assertThrows(PaccelException.class, () -> new INISAFEPaccelClient(USER, PASSWORD).setMultiIP(new String[] { "127.0.0.256" }, "1"));

			// setConnectionHost per host, setActiveHost picks the one that serves
			client.destoryAll();
			INISAFEPaccelClient.setUserInfo(USER, PASSWORD, 4);
			INISAFEPaccelClient.setConnectionHost("127.0.0.1", daemon.getPort(), 1, 3, 1, 3000);
			INISAFEPaccelClient.setConnectionHost("127.0.0.1", second.getPort(), 1, 3, 1, 3000);
			c = new INISAFEPaccelClient(USER, PASSWORD, 4);
			// Data stored while the first daemon is active is missing once the second is made
			// active, which shows that requests now go to the second.
			assertTrue(c.storeAnyData("only-first", new byte[] { 1 }, 0, DATE, null));
			INISAFEPaccelClient.setActiveHost("127.0.0.1", second.getPort());
			assertNull(c.getStoredpaccelAnyData("only-first"));
			assertEquals((byte) 0xD0, c.getCurrentErrorCode());

			// With round-robin, six requests spread over both live hosts must all succeed.
			INISAFEPaccelClient.setLoadBalanceType(SocketPoolManager.ROUND_ROBIN);
			for (int i = 0; i < 6; i++) {
				assertTrue(c.checkServer());
			}

			c.destoryAll();
			assertFalse(c.checkServer());
			// After destoryAll the client cannot reach any host and reports 0xCC.
			assertEquals("0xCC", c.getCurrentErrorCodeToHex());
		}

		// with every host down, either balance type ends with the pool's error
		new INISAFEPaccelClient("127.0.0.1", dead, 3, USER, PASSWORD);
		// The client built just above points the shared pool at the dead port; both balance types
		// must give up with TransferException, and the preemptive timeout fails the test if either
		// keeps retrying for 10 seconds.
		for (int type : new int[] { SocketPoolManager.FAIL_OVER, SocketPoolManager.ROUND_ROBIN }) {
			INISAFEPaccelClient.setLoadBalanceType(type);
			assertTimeoutPreemptively(Duration.ofSeconds(10), () -> assertThrows(TransferException.class, () -> SocketPoolManager.getInstance().requestMessage(null, new byte[0])));
		}

		// a host that was down serves once it is up: its failed socket's place in the pool is not lost
		INISAFEPaccelClient.setLoadBalanceType(SocketPoolManager.FAIL_OVER);
		client.destoryAll();
		INISAFEPaccelClient.setUserInfo(USER, PASSWORD, 0);
		INISAFEPaccelClient.setConnectionHost("127.0.0.1", dead, 1, 1, 0, 3000);
		INISAFEPaccelClient c = new INISAFEPaccelClient(USER, PASSWORD);
		assertFalse(c.checkServer());
		// A daemon now listens on the formerly dead port; the loop polls every 200 ms for up to 15
		// seconds until the client gets through.
		try (CryptoDaemon back = new CryptoDaemon(InetAddress.getLoopbackAddress(), dead, USER, PASSWORD)) {
			for (long end = System.currentTimeMillis() + 15000; !c.checkServer() && System.currentTimeMillis() < end;) {
				Thread.sleep(200);
			}
			assertTrue(c.checkServer());
		}
	}

	@Test
	void aReplyThatCameTooLateIsNotReadForTheNextRequest() throws Exception {
		try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			// Connects straight to a plain server socket that never answers unless the test writes
			// to it.
			SockectTransfer transfer = new SockectTransfer(0, "127.0.0.1", server.getLocalPort(), 0, 200);
			PacketManager packet = new PacketManager(PaccelRequest.generateKeyIvMac(USER.getBytes(), PASSWORD.getBytes()), 0);
			byte[] request = packet.makeRequest(new PaccelRequest((byte) 0x40, Code.SHA256, new byte[][] { { 1 } }));
			try (Socket first = server.accept()) {
				// The server accepts the connection but stays silent, so the first request returns
				// null.
				assertNull(transfer.requestMessage(packet, request));
				// the reply comes after the timeout, on a connection the client may have reset
				try {
					// The late frame echoes the request's command and algorithm, so it could pass
					// for a reply.
					DataOutputStream late = new DataOutputStream(first.getOutputStream());
					late.write(new byte[] { 0, 0x40 });
					late.writeInt(Code.SHA256);
					late.write(new byte[] { 0, 1, 0, 0, 0, 1, 7 });
					late.flush();
				} catch (SocketException reset) {
				}
				// The second request must not take the stale frame as its answer; with no new
				// reply, it returns null too.
				assertNull(transfer.requestMessage(packet, request));
			}
		}
	}

	/**
	 * Reads a private field by name; pass null as the owner for a static field.
	 */
	private static Object field(Class<?> type, Object owner, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	@Test
	void errorsAfterBadArgumentsAndDaemonErrors() {
		// A null key ID fails before any request with code 9, shown in hex, as message text, and
		// as "[0x09] " followed by the text.
		assertNull(client.blockEncrypt(Code.AES, (String) null, new byte[1]));
		assertEquals(9, client.getCurrentErrorCode());
		assertEquals("0x09", client.getCurrentErrorCodeToHex());
		assertEquals(PaccelExceptionMessage.getErrorMessage((byte) 9), client.getCurrentErrorMessage());
		assertEquals("[0x09] " + PaccelExceptionMessage.getErrorMessage((byte) 9), client.getCurrentFullErrorMessage());

		assertNull(client.getStoredpaccelAnyData("missing"));
		// The hex getter uses uppercase, while the full message shows the code in lowercase.
		assertEquals("0xD0", client.getCurrentErrorCodeToHex());
		assertEquals("[0xd0] " + PaccelExceptionMessage.getErrorMessage((byte) 0xD0), client.getCurrentFullErrorMessage());
		// The last request's bytes begin with the client's protocol version in ASCII.
		assertTrue(new String(client.getCurrentRequestMessage(), 0, 4, StandardCharsets.US_ASCII).equals("V001"));

		// The flag is static, so it is cleared as soon as the throwing checks are done; the thrown
		// exception carries the same error code.
		INISAFEPaccelClient.execeptionThrowFlag = true;
		PaccelException e = assertThrows(PaccelException.class, () -> client.blockEncrypt(Code.AES, (String) null, new byte[1]));
		assertEquals(9, e.getErrorCode());
		assertThrows(PaccelException.class, () -> client.getStoredpaccelAnyData("missing"));
		INISAFEPaccelClient.execeptionThrowFlag = false;

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Captures System.out: nothing prints until printErrorFlag is set, and the finally block
		// restores the stream even if a check fails.
		System.setOut(new PrintStream(printed, true));
		try {
			client.getStoredpaccelAnyData("missing");
			assertEquals(0, printed.size());
			INISAFEPaccelClient.printErrorFlag = true;
			client.getStoredpaccelAnyData("missing");
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("0xd0"));

		long start = System.currentTimeMillis();
		assertNotNull(client.generateKeyPair(Code.RSA | Code.KEY_SIZE_2048_BIT));
		long took = System.currentTimeMillis() - start;
		// Transaction time must be positive and no longer than the wall time measured around the
		// call.
		assertTrue(client.getTransactionTime() > 0 && client.getTransactionTime() <= took);
		assertEquals("2.0.11", INISAFEPaccelClient.getVersion());
	}
}
