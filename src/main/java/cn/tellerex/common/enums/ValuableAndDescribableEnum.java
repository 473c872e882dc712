package cn.tellerex.common.enums;

/**
 * 具备 getValue方法,同时也具备 getDesc 方法
 */
public interface ValuableAndDescribableEnum extends ValuableEnum, DescribableEnum {
}
