/*
 * Marks a type that gives an integer value for storage and is serializable.
 */
package cn.tellerex.common.enums;

import java.io.Serializable;

public interface ValuableEnum extends Serializable {

    /**
     * 数据库存储值
     */
    int getValue();
}
