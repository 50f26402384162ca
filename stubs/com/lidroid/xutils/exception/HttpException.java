// Replacement for xUtils2's com.lidroid.xutils.exception.HttpException: an exception with an HTTP code.
// Wrapping an exception that carries a code (as the org.xutils replacement raises for a non-2xx reply)
// keeps that code, so getExceptionCode() of the wrapper reports the HTTP status (e.g. 416).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private int exceptionCode;

    public HttpException(String detailMessage) {
        super(detailMessage);
    }

    public HttpException(Throwable throwable) {
        super(throwable);
        if (throwable instanceof HttpException) exceptionCode = ((HttpException) throwable).exceptionCode;
    }

    public HttpException(int exceptionCode, String detailMessage) {
        super(detailMessage);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
