/*
 * Unboxes an Integer and reads null as 0, so callers can do arithmetic without null checks.
 */
package cn.tellerex.common.utils;

public class ValueUtils {

    /**
     * null 取 0
     */
    public static int getValue(Integer value) {
        return value == null ? 0 : value;
    }
}
