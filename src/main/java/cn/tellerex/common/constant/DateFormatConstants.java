/*
 * Holds pattern strings for dates alone and for dates with 24-hour times.
 */
package cn.tellerex.common.constant;

public interface DateFormatConstants {
    /**
     * 日期格式
     * 按照24小时制 format
     */
    String DEFAULT_DATETIME_24HOUR_PATTERN = "yyyy-MM-dd HH:mm:ss";

    String DEFAULT_DATE_SIMPLE_PATTERN = "yyyy-MM-dd";
}
