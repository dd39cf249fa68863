package com.lordara.paccel.pool;

import com.lordara.paccel.PaccelResponse;
import com.lordara.paccel.PacketManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

/**
 * Singleton registry with one DomainPoolResource per "host:port".
 */
public class SocketPoolManager extends Thread {
	private static SocketPoolManager instance = null;
	private HashMap poolStore = new HashMap();

	/** 라운드 로빈 */
	public static final int ROUND_ROBIN = 0;
	/** Fail-over */
	public static final int FAIL_OVER = 1;
	/** 로드밸런싱 유형 : Default Fail-over */
	private static int LOAD_BALANCE_TYPE = FAIL_OVER;

	/** Fail-over시 Main Host 정보*/
	private static String ACTIVE_HOST = null;
	/** 적정 소켓이 생성되기를 기다리는 시간 */
	private static int ALLOW_CONNECT_WAIT_TIME = 100;
	
	private SocketPoolManager() {
	}

	public static synchronized SocketPoolManager getInstance() {
		if (instance == null) {
			instance = new SocketPoolManager();
		}
		return instance;
	}


	/**
	 * SocketPoolManager에 SocketPool 정보 생성.<br>
	 *  - Socket TimeOut은 3초(3000ms) 고정
	 *  - 50 ~ 255개의 Socket 생성, 그리고 재접속 재시도 획수 1
	 *  
	 * @param host host(domain)
	 * @param port Service Port
	 */
	public void addResource(String host, int port) throws Exception{
		// Defaults: 50 to 255 sockets, 1 retry, 3000 ms timeout.
		addResource(host, port, 50, 255, 1, 3000);
	}
	
	/**
	 * SocketPoolManager에 SocketPool 정보 생성.<br>
	 *  
	 * @param host host(domain)
	 * @param port Service Port
	 * @param minSz 생성할 Socket 최소 갯수
	 * @param maxSz 생성할 Socket 최대 갯수
	 * @param retCnt Socket 연결 실패후 재접속 시도 횟수
	 * @param timeout Socket TimeOut(ms)
	 */
	public void addResource(String host, int port, int minSz, int maxSz, int retCnt, int timeout) throws Exception {
		String hostId = SockectTransfer.markDomainPoolId(host, port);

		synchronized (poolStore) {
			// Adding the same host:port twice does nothing. The first host added becomes the
			// fail-over main host unless one is already set.
			if (!poolStore.containsKey(hostId)) {
				DomainPoolResource domain = new DomainPoolResource(host, port, minSz, maxSz, retCnt, timeout);
				poolStore.put(hostId, domain);
				
				if(ACTIVE_HOST == null){
					ACTIVE_HOST = hostId;
				}
			}
		}
	}

	public void destoryResource() {
		synchronized(poolStore){
			Iterator iter = poolStore.keySet().iterator();
			while (iter.hasNext()) {
				String hostId = (String)iter.next();
				DomainPoolResource domain = (DomainPoolResource) poolStore.get(hostId);
				domain.destoryTransfer();
				domain.monitor.interrupt();
			}
			
			ACTIVE_HOST = null;
			poolStore.clear();
		}
	}
	
	/**
	 * Closes this host's sockets but keeps its entry in poolStore. ACTIVE_HOST is cleared if it
	 * pointed here.
	 */
	public void destoryResource(String host, int port) {
		String hostId = SockectTransfer.markDomainPoolId(host, port);

		DomainPoolResource domain = (DomainPoolResource) poolStore.get(hostId);
		domain.destoryTransfer();
		if(hostId.equals(SocketPoolManager.ACTIVE_HOST)){
			ACTIVE_HOST = null;
		}
	}

	private SockectTransfer selectedTransfer(String hostId) throws TransferException{
		DomainPoolResource domain = (DomainPoolResource) poolStore.get(hostId);
		return domain.allocateTransfer();
	}
	
	/**
	 * FAIL_OVER uses ACTIVE_HOST; when its pool yields no socket it falls through to the host loop,
	 * and the host that serves becomes ACTIVE_HOST. The loop starts at a random 0..998 modulo the
	 * host count, e.g. 500 % 3 = 2 is the third key in iteration order, and goes on to the next host
	 * every 10 ms, so each host is tried twice before it throws, with the last host's error as cause.
	 */
	private SockectTransfer getDomainTransfer() throws TransferException {
		boolean allow = true;
		Exception error = null;
		if(LOAD_BALANCE_TYPE == FAIL_OVER){
			try {
				return selectedTransfer(ACTIVE_HOST);
			}catch(Exception e) {
				e.printStackTrace();
				error = e;
				allow = false;
			}
		}
		if(!allow || LOAD_BALANCE_TYPE == ROUND_ROBIN){
			int hostSz = poolStore.size(); 

			int cntSz = 0;
			int tries = 0;
			Random rnd = new Random();
			/* 소켓풀의 Host 중 하나를 랜덤으로 선택하고, 실패하면 다음 Host로 넘어간다 */
			int rInt = rnd.nextInt(999);
			do{
				int choice = (rInt + tries) % hostSz;

				cntSz = 0;
				Iterator iter = poolStore.keySet().iterator();
				while (iter.hasNext()) {
					String hostId = (String)iter.next();
					
					if(choice == cntSz){
						try{
							SockectTransfer transfer = selectedTransfer(hostId);
							if(!allow){
								ACTIVE_HOST = hostId;  //Main Host 변경.
							}
							return transfer;
						}catch(Exception e){
							error = e;
						}
					}
					cntSz++;
				}
				
				try{ Thread.sleep(10); }catch(Exception ignore){ }
			}while(++tries <= poolStore.size()*2);
		}
		
		throw new TransferException(error, 999, "no host has a Transfer to allocate.");
	}

	/**
	 * A transfer whose host is no longer in poolStore is dropped instead of being returned.
	 */
	private void releaseDomainTransfer(SockectTransfer transfer) throws Exception {
		String hostId = transfer.getHostId();

		if (poolStore.containsKey(hostId)) {
			DomainPoolResource domain = (DomainPoolResource) poolStore.get(hostId);
			domain.releaseTransfer(transfer);
		}
	}

	/**
	 * The transfer is given back to its host pool in finally, even when the request throws.
	 */
	public PaccelResponse requestMessage(PacketManager packet, byte[] msg) throws Exception {
		PaccelResponse response = null;
		SockectTransfer transfer = getDomainTransfer();

		try{
			response = transfer.requestMessage(packet, msg);
		}finally{
			if (transfer != null) {
				releaseDomainTransfer(transfer);
			}
		}
		return response;
	}
	
	/** 로드밸런싱 타입 지정 */
	public static void setLoadBalancing(int type){
		SocketPoolManager.LOAD_BALANCE_TYPE = type;
	}
	
	/** Multi-Host(server) 사용 시 주로 동작되는(Main) Host 지정 */
	public static void setActiveHost(String host, int port){
		String hostId = SockectTransfer.markDomainPoolId(host, port);
		SocketPoolManager.ACTIVE_HOST = hostId;
	}
	
	/**
	 * Number of 10 ms polling rounds in allocateTransfer; the default of 100 waits about one
	 * second.
	 */
	public static void setAllowConnectWaitTime(int wait){
		ALLOW_CONNECT_WAIT_TIME = wait;
	}
	
	/**
	 * HostID(HOST:PORT)에 대한 SocketPool 관리 Class. 
	 *
	 */
	private static class DomainPoolResource {
		private String host;
		private int port;
		private int minSz = 5;
		private int maxSz = 10;
		private int retCnt = 1;
		private int timeout = 3000;
		/**
		 * Counts every socket the pool owns, including ones handed out. socketList holds only idle
		 * ones.
		 */
		private int maintenancePoolSz = 0;
		private PoolResourceMonitor monitor;
		private Vector socketList;
		
		// 모니터 스레드 제어 플래그
		private volatile boolean MONITORING = false;
		/**
		 * Callers clear THREAD_WAIT to request a monitor pass. MONITORING stays true during a pass
		 * so callers don't request another.
		 */
		private volatile boolean THREAD_WAIT = true;
		private volatile boolean DESTORY = false;
		
		/**
		 * Extra sockets requested for the next pass; reset to 0 after every pass.
		 */
		private volatile int LACK_COUNT = 0; // increase

		DomainPoolResource(String host, int port, int minSz, int maxSz, int retCnt, int timeout) {
			this.host = host;
			this.port = port;
			this.minSz = minSz;
			this.maxSz = maxSz;
			this.socketList = new Vector();
			this.retCnt = retCnt;
			this.timeout = timeout;

			// create socket pool. //
			autoControlResource();

			monitor = new PoolResourceMonitor(this);
			monitor.setDaemon(true);
			monitor.start();
		}

		public void destoryTransfer() {
			synchronized (socketList) {
				Iterator iter = socketList.iterator();
				while (iter.hasNext()) {
					SockectTransfer transfer = (SockectTransfer) iter.next();
					transfer.destorySocket();
				}
				socketList.clear();
			}
		}

		/**
		 * Reconnects FAIL sockets that are idle in socketList; handed-out ones are handled on
		 * release.
		 */
		private void recoveryControlResource() throws Exception {
			synchronized (socketList) {
				int nowSz = socketList.size();
				for (int i = 0; i < nowSz; i++) {
					SockectTransfer transfer = (SockectTransfer) socketList.get(i);
					if (transfer.getStatus() == SockectTransfer.FAIL) {
						/* 복구에 실패하는 소켓이라면. */
						transfer.renewalSocket();
					}
				}
			}
		}

		/**
		 * Example: minSz 50, pool 50, LACK_COUNT 8 gives 8. That is below minSz, so it is
		 * recomputed from idle sockets: 50 - 20 + 8 = 38. Growth stops at maxSz.
		 */
		private void autoControlResource() {
			try{
				/* monitoring - create socket */
				int createSz = (minSz - maintenancePoolSz + LACK_COUNT);
				if (createSz < minSz) {
					createSz = (minSz - socketList.size() + LACK_COUNT);
				}
				for (int i = 0; i < createSz ; i++) {
					if (maxSz != maintenancePoolSz) {
						// i restarts at 0 on each pass, so pool indices in logs can repeat.
						socketList.addElement(new SockectTransfer(i, host, port, retCnt, timeout));
						System.out.println(new StringBuffer("--increase resource [").append(host).append("/").append(port).append("]: ").append(maintenancePoolSz).toString());
						maintenancePoolSz++;
					}else{
						break;
					}
				}

				/* monitoring - destory socket */
				if(DESTORY) {
					int descSz = maintenancePoolSz - minSz;
					// Handed-out sockets are not in socketList, so it may hold fewer than descSz.
					synchronized (socketList) {
						for (int i = 0; i < descSz && minSz <= maintenancePoolSz && !socketList.isEmpty(); i++) {
							SockectTransfer transfer = (SockectTransfer) socketList.get(0);
							transfer.destorySocket();
							socketList.remove(transfer);
							maintenancePoolSz--;
							System.out.println(new StringBuffer("--decrease resource [").append(host).append("/").append(port).append("]: ").append(maintenancePoolSz).toString());
						}
					}
				}
			}finally{
				DESTORY = false;
				LACK_COUNT = 0;
			}
		}

		/**
		 * Uses Thread.activeCount() as the demand estimate. More threads than pooled sockets asks
		 * for growth by the difference; fewer threads than minSz asks for shrinking.
		 */
		public SockectTransfer allocateTransfer() throws TransferException {
			int activeSz = Thread.activeCount();

			/* increase check. */
			if (activeSz > maintenancePoolSz && maxSz > maintenancePoolSz) {
				if (!MONITORING) {
					LACK_COUNT = activeSz - maintenancePoolSz;
					THREAD_WAIT = false;
					// The monitor looks at THREAD_WAIT only every 5 s, so the pool may change
					// after this call has already polled.
					try{ Thread.sleep(10); }catch(Exception ignore){ }
				}
			}else if(minSz > maintenancePoolSz){
				if (!MONITORING) {
					THREAD_WAIT = false;
					try{ Thread.sleep(10); }catch(Exception ignore){ }
				}
			}
			
			/* decrease check. */
			else if (minSz > activeSz) {
				if (maintenancePoolSz > minSz) {
					if (!MONITORING) {
						DESTORY = true;
						THREAD_WAIT = false;
						try{ Thread.sleep(10); }catch(Exception ignore){ }
					}
				}
			}

			int waitTime = 0;
			do{
				// 검사와 제거를 묶어 두 스레드가 같은 소켓을 가져가지 못하게 한다.
				synchronized (socketList) {
					int nowSz = socketList.size();
					++waitTime;
					for (int i = 0; i < nowSz; i++) {
						SockectTransfer transfer = (SockectTransfer) socketList.get(i);
						if (transfer.getStatus() == SockectTransfer.READY) {
							transfer.setStatusAllow(); // allow
							// Removing a socket from the idle list marks it checked out;
							// releaseTransfer puts it back.
							socketList.remove(transfer); // allocate
							return transfer;
						}else if(waitTime > nowSz && transfer.getStatus() == SockectTransfer.FAIL){
							/* Resource의 Connect 상태 에러에 대해 특정 Time으로
							 * 복구에 실패하는 소켓이라면. */
							transfer.renewalSocket();
							socketList.remove(transfer); // allocate
							if (transfer.getStatus() == SockectTransfer.READY) {
								transfer.setStatusAllow(); // allow
								return transfer;
							}
							// 다시 연결되지 않은 소켓은 풀에서 빼고, 모니터가 새로 채운다.
							maintenancePoolSz--;
							break;
						}
					}
				}
				
				try{ Thread.sleep(10); }catch(Exception ignore){ }
			}while(waitTime < ALLOW_CONNECT_WAIT_TIME);

			// 대기 시간 초과 시 모니터 동작 요청
			THREAD_WAIT = false;

			throw new TransferException(999, new StringBuffer("not enough to Transfers. resource : ").append(maintenancePoolSz).append(", allow : ").append(socketList.size()).toString());
		}

		/**
		 * A FAIL socket is reconnected before it rejoins the idle list. If it stays FAIL, the
		 * monitor's recovery pass retries it.
		 */
		private void releaseTransfer(SockectTransfer transfer) throws Exception {
			if (transfer.getStatus() == SockectTransfer.FAIL) {
				try{
					transfer.renewalSocket();
					socketList.addElement(transfer);
				}catch(Exception ex){
					maintenancePoolSz--;
				}
			} else {
				socketList.addElement(transfer);
			}

		}
		
		private static class PoolResourceMonitor extends Thread {
			final DomainPoolResource domain;

			private PoolResourceMonitor(DomainPoolResource resource) {
				this.domain = resource;
			}

			/**
			 * Sleeps 5 s between checks while no pass is requested. Any exception ends the loop
			 * and the monitor thread for good.
			 */
			public void run() {
				try {
					while (true) {
						if(domain.THREAD_WAIT) {
							Thread.sleep(5000);
						}else {
							domain.MONITORING = true;
							System.out.println("### monitoring start.....");

							domain.recoveryControlResource();
							domain.autoControlResource();

							System.out.println("### monitoring end.....");
							domain.THREAD_WAIT = true;
							domain.MONITORING = false;
						}
					}
				} catch (InterruptedException stop) {
					// destoryResource()로 버린 풀의 모니터는 여기서 끝난다.
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

	}

}
