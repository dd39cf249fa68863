package com.lordara.paccel;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

import stub.CryptoDaemon;

/** Starts the daemon stand-in on a free loopback port and a client for it, as a caller would. */
abstract class DaemonTestSupport {
	static final String USER = "tester";
	static final String PASSWORD = "tester-password";
	static final String DATE = "20260101000000";

	static CryptoDaemon daemon;
	static INISAFEPaccelClient client;

	@BeforeAll
	static void startDaemon() throws IOException {
		INISAFEPaccelClient.printErrorFlag = false;
		daemon = CryptoDaemon.start(0, USER, PASSWORD);
		client = new INISAFEPaccelClient("127.0.0.1", daemon.getPort(), Code.PACKET_SEED_ENCRYPT, USER, PASSWORD);
	}

	@AfterAll
	static void stopDaemon() throws IOException {
		client.destoryAll();
		daemon.close();
	}

	/** A loopback port where nothing listens. */
	static int deadPort() throws IOException {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}
}
