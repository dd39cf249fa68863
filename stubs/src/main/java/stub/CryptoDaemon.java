// Stand-in for the crypto daemon that the client talks to (the real one is a server that cannot be had here).
// It speaks the wire format that PacketManager writes and reads (see the README), keeps accounts and keys in
// memory and does the cryptography with Bouncy Castle and the JDK, never with the client's own classes.
package stub;

import com.lordara.paccel.exceptions.PaccelExceptionMessage;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.engines.ARIAEngine;
import org.bouncycastle.crypto.engines.DESedeEngine;
import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.modes.CFBBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CryptoDaemon implements Closeable {

	/** A command that fails with a daemon result code. */
	static class Fail extends Exception {
		private static final long serialVersionUID = 1L;
		final int code;

		Fail(int code) {
			super(PaccelExceptionMessage.getErrorMessage((byte) code));
			this.code = code;
		}
	}

	/** userID to hpwd = SHA-512(userID || password). */
	final Map<String, byte[]> accounts = new ConcurrentHashMap<>();
	private final ServerSocket server;
	private final Commands commands = new Commands(this);

	public CryptoDaemon(InetAddress bindAddress, int port, String userID, String password) throws IOException {
		accounts.put(userID, hash(true, (userID + password).getBytes(StandardCharsets.UTF_8)));
		server = new ServerSocket(port, 200, bindAddress);
		Thread acceptor = new Thread(this::acceptLoop, "daemon-accept-" + getPort());
		acceptor.setDaemon(true);
		acceptor.start();
	}

	/** Starts a daemon on the loopback address; port 0 takes a free one. */
	public static CryptoDaemon start(int port, String userID, String password) throws IOException {
		return new CryptoDaemon(InetAddress.getLoopbackAddress(), port, userID, password);
	}

	public int getPort() {
		return server.getLocalPort();
	}

	@Override
	public void close() throws IOException {
		server.close();
	}

	/** Arguments: port userID password [bindAddress]. */
	public static void main(String[] args) throws Exception {
		if (args.length < 3) {
			System.err.println("usage: CryptoDaemon port userID password [bindAddress]");
			System.exit(2);
		}
		InetAddress bind = args.length > 3 ? InetAddress.getByName(args[3]) : InetAddress.getLoopbackAddress();
		CryptoDaemon daemon = new CryptoDaemon(bind, Integer.parseInt(args[0]), args[1], args[2]);
		System.out.println("crypto daemon stand-in listening on " + bind.getHostAddress() + ":" + daemon.getPort());
		Thread.currentThread().join();
	}

	private void acceptLoop() {
		while (!server.isClosed()) {
			try {
				Socket socket = server.accept();
				Thread t = new Thread(() -> serve(socket), "daemon-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed
			}
		}
	}

	/** Serves one request after another until the client closes the connection. */
	private void serve(Socket socket) {
		try (Socket s = socket) {
			DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			while (true) {
				byte[] version = new byte[4];
				try {
					in.readFully(version);
				} catch (EOFException e) {
					return;
				}
				s.getOutputStream().write(handle(new String(version, StandardCharsets.US_ASCII), in));
				s.getOutputStream().flush();
			}
		} catch (IOException e) {
			// the client went away
		}
	}

	private byte[] handle(String version, DataInputStream in) throws IOException {
		boolean v2 = version.equals("V002");
		int pe = in.readUnsignedByte();
		byte[] random = new byte[14];
		in.readFully(random);
		byte[] id = new byte[20];
		in.readFully(id);
		int cmd = in.readUnsignedByte();
		int algID = in.readInt();
		int pcnt = in.readUnsignedByte();
		byte[] mac = new byte[v2 ? 64 : 32];
		in.readFully(mac);
		byte[][] raw = new byte[pcnt][];
		for (int i = 0; i < pcnt; i++) {
			raw[i] = new byte[in.readInt()];
			in.readFully(raw[i]);
		}

		try {
			if (!v2 && !version.equals("V001")) {
				throw new Fail(0xFF);
			}
			if (pe > 5) {
				throw new Fail(0x0D);
			}
			int idLen = 0;
			while (idLen < id.length && id[idLen] != 0) {
				idLen++;
			}
			byte[] hpwd = accounts.get(new String(id, 0, idLen, StandardCharsets.UTF_8));
			if (hpwd == null) {
				throw new Fail(0x02);
			}
			byte[] rand = hash(v2, concat(hpwd, random));
			if (!MessageDigest.isEqual(mac, hash(v2, rand))) {
				throw new Fail(0x03);
			}
			byte[] key = keyOf(pe, rand), iv = ivOf(pe, rand);

			byte[][] params = new byte[pe == 0 ? pcnt : pcnt - 1][];
			ByteArrayOutputStream plain = new ByteArrayOutputStream();
			for (int i = 0; i < params.length; i++) {
				params[i] = packet(pe, key, iv, raw[i], false);
				plain.write(params[i]);
			}
			if (pe != 0 && !MessageDigest.isEqual(hash(v2, plain.toByteArray()), packet(pe, key, iv, raw[pcnt - 1], false))) {
				throw new Fail(0x12);
			}

			byte[][] result = commands.execute(cmd, algID, params);
			return reply(v2, pe, key, iv, cmd, algID, 0, result);
		} catch (Fail f) {
			return reply(v2, 0, null, null, cmd, algID, f.code, new byte[][] { f.getMessage().getBytes(StandardCharsets.UTF_8) });
		} catch (RuntimeException e) {
			byte[] message = PaccelExceptionMessage.getErrorMessage((byte) 0xFF).getBytes(StandardCharsets.UTF_8);
			return reply(v2, 0, null, null, cmd, algID, 0xFF, new byte[][] { message });
		}
	}

	private static byte[] reply(boolean v2, int pe, byte[] key, byte[] iv, int cmd, int algID, int code, byte[][] params) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bo);
		out.writeByte(pe);
		out.writeByte(cmd);
		out.writeInt(algID);
		out.writeByte(code);
		out.writeByte(pe == 0 ? params.length : params.length + 1);
		ByteArrayOutputStream plain = new ByteArrayOutputStream();
		for (byte[] p : params) {
			out.writeInt(p.length);
			out.write(packet(pe, key, iv, p, true));
			plain.write(p);
		}
		if (pe != 0) {
			byte[] h = hash(v2, plain.toByteArray());
			out.writeInt(h.length);
			out.write(packet(pe, key, iv, h, true));
		}
		return bo.toByteArray();
	}

	private static byte[] keyOf(int pe, byte[] rand) {
		int[] lengths = { 0, 32, 24, 16, 16, 16 };
		return Arrays.copyOf(rand, lengths[pe]);
	}

	private static byte[] ivOf(int pe, byte[] rand) {
		if (pe < 2) {
			return null;
		}
		int start = pe == 2 ? 24 : 16;
		return Arrays.copyOfRange(rand, start, 32);
	}

	/** Packet ciphers: 1 XOR with the repeated key, 2 triple DES CFB-64, 3 SEED, 4 AES, 5 ARIA in CFB-128. */
	private static byte[] packet(int pe, byte[] key, byte[] iv, byte[] data, boolean encrypt) {
		if (pe == 0) {
			return data;
		}
		byte[] out = new byte[data.length];
		if (pe == 1) {
			for (int i = 0; i < data.length; i++) {
				out[i] = (byte) (data[i] ^ key[i % key.length]);
			}
			return out;
		}
		BlockCipher engine = pe == 2 ? new DESedeEngine() : pe == 3 ? new SEEDEngine()
				: pe == 4 ? AESEngine.newInstance() : new ARIAEngine();
		CFBBlockCipher cfb = new CFBBlockCipher(engine, engine.getBlockSize() * 8);
		cfb.init(encrypt, new ParametersWithIV(new KeyParameter(key), iv));
		cfb.processBytes(data, 0, data.length, out, 0);
		return out;
	}

	static byte[] hash(boolean v2, byte[] data) {
		try {
			return MessageDigest.getInstance(v2 ? "SHA-512" : "SHA-256").digest(data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static byte[] concat(byte[] a, byte[] b) {
		byte[] c = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}
}
