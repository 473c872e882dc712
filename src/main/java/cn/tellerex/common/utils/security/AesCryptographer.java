/*
 * Wraps the JCE AES cipher for CBC and ECB modes with PKCS5 padding, turning string keys and IVs
 * into raw UTF-8 bytes. Each public method gets a new Cipher from a per-mode helper, initializes
 * it with a key spec built from the password, and runs a single doFinal. Any failure, including
 * the unchecked exception the helpers throw, is wrapped in AesEncryptException or
 * AesDecryptException.
 */
package cn.tellerex.common.utils.security;

import cn.tellerex.common.exception.security.AesDecryptException;
import cn.tellerex.common.exception.security.AesEncryptException;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCryptographer {

    /**
     * Charset for plaintext strings, passwords and IVs; changing it changes the key and IV bytes,
     * so data encrypted earlier could no longer be decrypted.
     */
    public static final String ENCODING = "UTF-8";

    private static final String KEY_ALGORITHM = "AES";
    private static final String CIPHER_ALGORITHM_ECB = "AES/ECB/PKCS5Padding";
    private static final String CIPHER_ALGORITHM_CBC = "AES/CBC/PKCS5Padding";


    /**
     * Under standard JCE rules the IV string must encode to exactly 16 bytes, otherwise init fails
     * and the error surfaces as AesEncryptException.
     */
    public byte[] cbcEncrypt(byte[] content, String password,String ivParam) throws AesEncryptException{
        try {
            Cipher cipher = getAesCbcCipher();
            cipher.init(Cipher.ENCRYPT_MODE, getAesSecretKeySpec(password), new IvParameterSpec(ivParam.getBytes(ENCODING)));
            return cipher.doFinal(content);
        } catch (Exception e) {
            throw new AesEncryptException(e);
        }
    }

    public byte[] cbcEncrypt(String content, String password, String ivParam) throws AesEncryptException {
        try {
            return cbcEncrypt(content.getBytes(ENCODING),password,ivParam);
        } catch (Exception e) {
            throw new AesEncryptException(e);
        }
    }

    /**
     * No IV is involved, so the same key and plaintext always yield the same output bytes.
     */
    public byte[] ecbEncrypt(String content,String secretKey) throws AesEncryptException{
        try{
            Cipher cipher = getAesEcbCipher();
            cipher.init(Cipher.ENCRYPT_MODE,getAesSecretKeySpec(secretKey));
            return cipher.doFinal(content.getBytes(ENCODING));
        }catch(Exception e){
            throw new AesEncryptException(e);
        }
    }

    public byte[] cbcDecrypt(byte[] encryptedContent, String password,String ivParam) throws AesDecryptException{
        try {
            Cipher cipher = getAesCbcCipher();
            cipher.init(Cipher.DECRYPT_MODE, getAesSecretKeySpec(password), new IvParameterSpec(ivParam.getBytes(ENCODING)));
            return cipher.doFinal(encryptedContent);
        } catch (Exception e) {
            throw new AesDecryptException(e);
        }
    }

    public byte[] ecbDecrypt(byte[] encryptedContent,String password) throws AesDecryptException{
        try{
            Cipher cipher = getAesEcbCipher();
            cipher.init(Cipher.DECRYPT_MODE,getAesSecretKeySpec(password));
            return cipher.doFinal(encryptedContent);
        }catch(Exception e){
            throw new AesDecryptException(e);
        }
    }

    /**
     * Kept as an alias that only delegates to ecbDecrypt.
     */
    @Deprecated
    public byte[] ebcDecrypt(byte[] encryptedContent,String password) throws AesDecryptException{
        return ecbDecrypt(encryptedContent,password);
    }

    /**
     * Creates a new Cipher on every call and stores it in the thread-local before returning it,
     * replacing whatever that thread held before.
     */
    private Cipher getAesEcbCipher() {
        try {
            AES_ECB_THREADLOCAL.set(Cipher.getInstance(CIPHER_ALGORITHM_ECB));
        } catch (Exception e) {
            throw new AesEncryptException(e);
        }
        return AES_ECB_THREADLOCAL.get();
    }

    private Cipher getAesCbcCipher() {
        try {
            AES_CBC_THREADLOCAL.set(Cipher.getInstance(CIPHER_ALGORITHM_CBC));
        } catch (Exception e) {
            throw new AesEncryptException(e);
        }
        return AES_CBC_THREADLOCAL.get();
    }

    /**
     * The password bytes are used directly as the key, so their UTF-8 length must be 16, 24 or 32
     * bytes for AES; no hashing or derivation happens.
     */
    private SecretKeySpec getAesSecretKeySpec(String password) throws UnsupportedEncodingException {
        return new SecretKeySpec(password.getBytes(ENCODING), KEY_ALGORITHM);
    }

    private static ThreadLocal<Cipher> AES_ECB_THREADLOCAL = new ThreadLocal<>();

    private static ThreadLocal<Cipher> AES_CBC_THREADLOCAL = new ThreadLocal<>();



}
