package com.elravo.sdk.common.net.request;

public class NetError {
    /** The request could not be sent or its answer could not be read. */
    public static final int ERROR_IO = -1;

    private final int errorCode;

    public NetError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
