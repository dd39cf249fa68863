// Stand-in for the maker's core library (com.lordara.core.exception.IniSafeException): a checked exception
// with the constructors TransferException calls; the error code leads its message.
package com.lordara.core.exception;

public class IniSafeException extends Exception {
	private static final long serialVersionUID = 1L;

	public IniSafeException(int errorCode, String message) {
		super("[" + errorCode + "] " + message);
	}

	public IniSafeException(Exception cause, int errorCode) {
		super("[" + errorCode + "] " + cause, cause);
	}

	public IniSafeException(Exception cause, int errorCode, String message) {
		super("[" + errorCode + "] " + message, cause);
	}
}
