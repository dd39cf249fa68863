/*
 * A pool error with an integer code, an optional cause and an optional message, all passed to
 * IniSafeException; the pool uses code 999.
 */
package com.lordara.paccel.pool;

import com.lordara.core.exception.IniSafeException;

public class TransferException extends IniSafeException {
	private static final long serialVersionUID = 8622548263037033253L;

	public TransferException(int errCode, String errMsg) {
		super(errCode, errMsg);
	}

	public TransferException(Exception e, int errCode) {
		super(e, errCode);
	}

	public TransferException(Exception e, int errCode, String errMsg) {
		super(e, errCode, errMsg);
	}
}
