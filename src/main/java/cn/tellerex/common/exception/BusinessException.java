/*
 * Unchecked exception that carries an ExceptionType: the message holds the specific text, while
 * the code and description are read from the type on each call.
 */
package cn.tellerex.common.exception;

/**
 * 业务异常: code及描述取自异常类型, message为具体信息
 */
public class BusinessException extends RuntimeException {

    private final ExceptionType exceptionType;

    public BusinessException(ExceptionType exceptionType, String message) {
        super(message);
        this.exceptionType = exceptionType;
    }

    public int getCode() {
        return exceptionType.getCode();
    }

    public String getDescription() {
        return exceptionType.getDescription();
    }
}
