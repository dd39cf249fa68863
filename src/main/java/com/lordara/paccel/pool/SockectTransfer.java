/*
 * Wraps one TCP connection to host:port and tracks its state in status. The constructor connects
 * at once, giving READY or FAIL. The pool marks a READY socket ALLOW when it hands it out, and
 * requestMessage marks it BUSY, writes the message, then parses the reply on the same socket
 * through PacketManager. A failed exchange closes the socket, and the following attempt reconnects
 * before sending. After the last retry the status becomes FAIL, which the pool later renews.
 */
package com.lordara.paccel.pool;

import com.lordara.paccel.PaccelResponse;
import com.lordara.paccel.PacketManager;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Idle TCP Connection(disconnect)에 의한 FAIL상태에 대한 Case 처리<br>
 * 
 *
 */
public class SockectTransfer {
	
	public static final int FAIL = -1;
	public static final int EMPTY = 0;
	public static final int READY = 1;
	public static final int ALLOW = 2;
	public static final int BUSY = 3;
	
	private String hostId;
	private String threadPoolId;
	private SocketAddress address = null;
	private Socket socket = null;
	private int status = EMPTY;
	private Date createTime;
	private int maxRetCnt = 1;
	private int timeout = 3000;
	/**
	 * Shared by every instance; toString formats with a clone rather than this object.
	 */
	private static final SimpleDateFormat sdfDt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.KOREA);

	public SockectTransfer(int idx, String host, int port, int retCnt, int timeout){
		this.hostId = markDomainPoolId(host, port);
		// For example, host "srv", port 7000 and idx 2 give "srv:7000[2]", used only in log lines.
		this.threadPoolId = new StringBuffer(this.hostId).append("[").append(idx).append("]").toString();
		this.address = new InetSocketAddress(host, port);
		this.maxRetCnt = retCnt;
		this.timeout = timeout;
		
		createSocket();
	}
	
	private void createSocket(){
		try{
			socket = new Socket();
			socket.setKeepAlive(true);
			socket.setTcpNoDelay(true);
			// A linger time of 0 makes close reset the connection at once instead of draining
			// unsent data.
			socket.setSoLinger(true, 0);
			// The same timeout bounds both the connect and each blocking read of the response.
			socket.setSoTimeout(timeout);
			socket.connect(address, timeout);
			
			createTime = new Date();
			// READY is set only after connect succeeds, so createTime stays null while connecting
			// keeps failing.
			status = READY;
		}catch(Exception ex){
			System.err.println(new StringBuffer("-Create [").append(threadPoolId).append("] ").append(ex.getMessage()).toString());
			status = FAIL;
		}
	}
	
	public void renewalSocket(){
		// EMPTY marks the socket as in renewal until createSocket sets READY or FAIL.
		status = EMPTY;
		
		if(socket != null){
			try{
				socket.close();
				createSocket();
			}catch(Exception ex){
				System.err.println(new StringBuffer("-Renew [").append(threadPoolId).append("] ").append(ex.getMessage()).toString());
			}
		}else{
			createSocket();
		}
	}
	
	public static String markDomainPoolId(String host, int port){
		// String.valueOf turns a null host into "null"; the result keys the pool's host map and
		// routes release back to its pool.
		return new StringBuffer(String.valueOf(host)).append(":").append(port).toString();
	}

	public String getHostId() {
		return hostId;
	}
	
	public int getStatus() {
		return status;
	}
	
	public void setStatusAllow(){
		status = ALLOW;
	}
	
	public PaccelResponse requestMessage(PacketManager packet, byte[] msg) {
		return requestMessage(packet, msg, 0);
	}
	
	public PaccelResponse requestMessage(PacketManager packet, byte[] msg, int reTry) {
		// 실패한 통신 뒤 닫힌 Socket은 통신 전에 다시 연결한다.
		if (socket == null || socket.isClosed() || !socket.isConnected()) {
			renewalSocket();
		}
		// BUSY marks the socket as in use until the exchange ends with READY, or with FAIL or
		// EMPTY on error.
		status = BUSY;

		try {
			// 감싼 스트림을 닫으면 풀의 Socket도 닫히므로 비우기만 한다.
			DataOutputStream dOutStm = new DataOutputStream(socket.getOutputStream());
			dOutStm.write(msg);
			dOutStm.flush();

			/* 응답 패킷 파싱: InputStream을 닫는 parseResponse(InputStream)은 풀의 Socket도 닫으므로 쓰지 않는다. */
			PaccelResponse response = packet.parseResponse(socket, socket.getInputStream(), timeout);
			// A null parse result is thrown so it takes the same close-and-retry path as an I/O
			// error.
			if (response == null) {
				throw new IOException("응답 패킷 파싱에 실패했습니다.");
			}
			status = READY;

			return response;
		} catch (Exception ex) {
			// 응답을 끝까지 읽지 못한 Socket은 늦게 온 응답이 다음 요청에 읽히지 않도록 닫는다.
			destorySocket();
			// With maxRetCnt 1, attempts run at reTry 0, 1 and 2; only the third failure returns
			// null, after three sends in all.
			if(reTry > maxRetCnt){
				System.err.println(new StringBuffer("-").append(threadPoolId).append("[FAIL](").append( reTry ).append(")" ).append(ex.getMessage()).toString());
				ex.printStackTrace();
				status = FAIL;
				
				return null;
			}else{
				try{
					Thread.sleep(100);
				}catch(Exception ignore){ }
				
				// Retries recursively after a 100 ms pause, passing the next count; the closed
				// socket is reconnected at the start of that call.
				return requestMessage(packet, msg, ++reTry);
			}
		}
	}

	public void destorySocket(){
		try{
			if(socket != null){
				socket.close();
			}
			// EMPTY is set even when socket is null; reconnection is driven by the socket checks
			// in requestMessage, not by this status.
			status = EMPTY;
		}catch(Exception ignore){ }
	}
	
	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append("Socket ID : ").append(threadPoolId).append("\n");
		buf.append(" - status : ").append(status).append("\n");
		// Cloning keeps concurrent calls from sharing the format's mutable state; the create line
		// shows null before any connect succeeds.
		buf.append(" - create : ").append(createTime == null ? null : ((SimpleDateFormat) sdfDt.clone()).format(createTime));
		
		return buf.toString();
	}

}
