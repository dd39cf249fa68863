/*
 * Wraps an INISAFEPaccelClient built in the constructor and forwards key, account and environment
 * sync calls to it; a construction failure is caught and recorded in status and failMessage
 * instead of being thrown.
 */
package com.lordara.paccel;

/*
 * INISAFEPaccelClient 를 감싸 키, 계정, 환경 정보 동기화 기능을 제공
 * */

public class SyncManager {
	private INISAFEPaccelClient paccel = null;
	/**
	 * True only when the client constructor returned without throwing; paccel is non-null exactly
	 * then.
	 */
	boolean status = false;
	private String failMessage = "paccel connect fail";

	public SyncManager(String serverAddr, String serverPort, int packetEncryptMode, String userID, String userPWD) {
		// INISAFEPaccelClient객체를 초기화
		try {
		paccel = new INISAFEPaccelClient(serverAddr, serverPort, packetEncryptMode, userID, userPWD);
		status = true;
		}catch(Exception e1){
			status = false;
			// Appends the exception's text, giving "paccel connect fail : " followed by it.
			failMessage = failMessage + " : " + e1;
		}
	}
	
	public boolean syncKey(int act, String keyID, byte[] keyValue, int status, String startDate,
			String endDate, String exsDate, String exeDate, String removeDate, String makeDate) {
		
		// Short-circuits to false with no call when construction failed; the other sync methods do
		// the same.
		return paccel != null && paccel.syncKey(act, keyID, keyValue, status, startDate, endDate, exsDate, exeDate, removeDate, makeDate);
	}
	
	public boolean syncAccount(int act, String accountID, String hpwd, String name, int auth_level,
			int errorAlert, String email, String tel, String mobile, String etc, String allowIpList) {
		
		return paccel != null && paccel.syncAccount(act, accountID, hpwd, name, auth_level, errorAlert, email, tel, mobile, etc, allowIpList);
	}
	
	public boolean syncEnv(String env) {
		
		return paccel != null && paccel.syncEnv(env);
	}
	
	public String getCurrentFullErrorMessage(){
		// Reads paccel only when status is true, since paccel is null otherwise.
		if(status) {
			return paccel.getCurrentFullErrorMessage();
		}
		return failMessage;
	}
	
	public boolean getStatus(){
		return status;
	}

}
