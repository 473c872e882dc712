/*
 * Contract for producing a String digest of a file, of UTF-8 encoded text, or of raw bytes.
 */
package cn.tellerex.common.utils.security;

import java.io.File;
import java.io.IOException;

public interface IDigestUtils {

    /**
     * 将指定数据摘要化
     */
    String digest(File source) throws IOException;

    /**
     * 将指定数据UTF-8编码后进行摘要化
     */
    String digest(String source);

    /**
     * 将指定数据摘要化
     */
    String digest(byte[] source);
}
