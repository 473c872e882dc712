/*
 * Lists the three kinds of change, each with a display text and an integer value for storage; the
 * nested Converter maps between the constant and that integer.
 */
package cn.tellerex.common.enums;

import cn.tellerex.common.enums.converter.BaseEnumValueAndDescriptionConverter;

import io.swagger.annotations.ApiModel;

@ApiModel(description = "变更类型")
public enum ChangeTypeEnum implements ValuableAndDescribableEnum {

    NEW("新增", 1),
    UPDATE("修改", 2),
    DELETE("删除", 3)
    ;

    /**
     * The type argument tells the base converter which enum's constants to scan.
     */
    public static class Converter extends BaseEnumValueAndDescriptionConverter<ChangeTypeEnum> { }

    private String desc;
    private int value;

    @Override
    public String getDesc() {
        return this.desc;
    }

    @Override
    public int getValue() {
        return this.value;
    }


    ChangeTypeEnum(String desc, int value){
        this.desc = desc;
        this.value = value;
    }
}
