/*
 * Holds the method name looked up reflectively to list an enum's constants.
 */
package cn.tellerex.common.constant;

public interface ReflectConstants {
    /**
     * 枚举通用固定方法名 {@code values}
     */
    String ENUM_VALUES_METHOD_NAME = "values";
}
