/*
 * Subclass of BusinessException, so any handler written for BusinessException also catches it.
 */
package cn.tellerex.common.exception;

/**
 * 静默业务异常
 */
public class BusinessSilentException extends BusinessException {

    public BusinessSilentException(ExceptionType exceptionType, String message) {
        super(exceptionType, message);
    }

    /**
     * Without a type, the code and description come from CommonExceptions.SERVER_ERROR.
     */
    public BusinessSilentException(String message) {
        super(CommonExceptions.SERVER_ERROR, message);
    }
}
