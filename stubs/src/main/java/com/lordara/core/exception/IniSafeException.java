// Stand-in for the maker's core library (com.lordara.core.exception.IniSafeException): a checked exception
// carrying an error code, with the constructors TransferException calls.
package com.lordara.core.exception;

public class IniSafeException extends Exception {
	private static final long serialVersionUID = 1L;
	private final int errorCode;

	public IniSafeException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public IniSafeException(Exception cause, int errorCode) {
		super(cause);
		this.errorCode = errorCode;
	}

	public IniSafeException(Exception cause, int errorCode, String message) {
		super(message, cause);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
