/*
 * Holds time zone ID strings: UTC and a fixed eight-hour offset.
 */
package cn.tellerex.common.constant;

public interface TimeZoneConstants {
    String UTC           = "UTC";

    String BEIJING       = "GMT+8";

}
