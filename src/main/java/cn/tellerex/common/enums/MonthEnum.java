/*
 * Lists the twelve months, each with a Chinese display name and its calendar number from 1 to 12,
 * which is the integer the nested Converter stores and matches.
 */
package cn.tellerex.common.enums;

import cn.tellerex.common.enums.converter.BaseEnumValueAndDescriptionConverter;

import io.swagger.annotations.ApiModel;

@ApiModel(description = "月份枚举类")
public enum MonthEnum implements ValuableAndDescribableEnum {

	JANUARY("一月", 1),
	FEBRUARY("二月", 2),
	MARCH("三月", 3),
	APRIL("四月", 4),
	MAY("五月", 5),
	JUNE("六月", 6),
	JULY("七月", 7),
	AUGUST("八月", 8),
	SEPTEMBER("九月", 9),
	OCTOBER("十月", 10),
	NOVEMBER("十一月", 11),
	DECEMBER("十二月", 12)
	;

	/**
	 * The base converter reads this type argument reflectively to find the constants to scan.
	 */
	public static class Converter extends BaseEnumValueAndDescriptionConverter<MonthEnum> { }

	private String desc;
	private int value;

	@Override
	public String getDesc() {
		return desc;
	}

	@Override
	public int getValue() {
		return value;
	}

	MonthEnum(String desc, int value) {
		this.desc = desc;
		this.value = value;
	}
}
