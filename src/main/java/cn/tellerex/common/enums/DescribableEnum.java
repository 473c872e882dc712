/*
 * Marks a type that gives a text for display.
 */
package cn.tellerex.common.enums;

public interface DescribableEnum {

	/**
	 * 显示的值
	 */
	String getDesc();

}
