/*
 * Unchecked wrapper around a failure raised during AES encryption, with the original failure as
 * cause.
 */
package cn.tellerex.common.exception.security;

/**
 * AES加密异常
 */
public class AesEncryptException extends RuntimeException {

    public AesEncryptException(Throwable cause) {
        super(cause);
    }
}
