/*
 * Unchecked wrapper around a failure raised during AES decryption, with the original failure as
 * cause.
 */
package cn.tellerex.common.exception.security;

/**
 * AES解密异常
 */
public class AesDecryptException extends RuntimeException {

    public AesDecryptException(Throwable cause) {
        super(cause);
    }
}
