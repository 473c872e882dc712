/*
 * Lists the seven days of the week, each with a Chinese display name and a stored number from 1 to
 * 7.
 */
package cn.tellerex.common.enums;

import cn.tellerex.common.enums.converter.BaseEnumValueAndDescriptionConverter;

import io.swagger.annotations.ApiModel;

@ApiModel(description = "周枚举类")
public enum WeekEnum implements ValuableAndDescribableEnum {

    /**
     * Sunday is 1 and Saturday 7, as in java.util.Calendar, not java.time.DayOfWeek where Monday
     * is 1.
     */
    SUNDAY("星期天", 1),
    MONDAY("星期一", 2),
    TUESDAY("星期二", 3),
    WEDNESDAY("星期三", 4),
    THURSDAY("星期四", 5),
    FRIDAY("星期五", 6),
    SATURDAY("星期六", 7)
    ;

    public static class Converter extends BaseEnumValueAndDescriptionConverter<WeekEnum> { }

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

    WeekEnum(String desc, int value) {
        this.desc = desc;
        this.value = value;
    }
}
