/*
 * Unchecked exception carrying a one-byte error code; the no-argument form uses a fixed Korean
 * message and leaves the code 0.
 */
package com.lordara.paccel.exceptions;

public class PaccelException extends RuntimeException {
    private static final long serialVersionUID = 593718220896655155L;
    private byte errorCode;

    public PaccelException() {
        super("INISAFE Paccel Client 구동 중 오류가 발생했습니다.");
    }

    public PaccelException(byte errorCode, String msg) {
        super(msg);
        this.errorCode = errorCode;
    }

    public PaccelException(byte errorCode, String msg, Throwable t) {
        super(msg, t);
        this.errorCode = errorCode;
    }

    /**
     * The byte is sign-extended, so code 0xFF comes back as -1.
     */
    public int getErrorCode() {
        return errorCode;
    }

}
