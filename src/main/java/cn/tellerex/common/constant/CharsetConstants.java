/*
 * Holds charset names as strings, for APIs that take a charset by name.
 */
package cn.tellerex.common.constant;

public interface CharsetConstants {
    /**
     *UTF-8
     */
    String UTF8                      = "UTF-8";
    /**
     *ISO-8859-1
     */
    String ISO_8859_1                = "ISO-8859-1";
}
