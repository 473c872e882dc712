/*
 * JPA attribute converter that stores an enum as its integer value and, when reading, returns the
 * constant of the subclass's type argument whose value matches. The target enum class comes from
 * the generic superclass and is cached after its first lookup, so each enum needs a concrete
 * subclass such as ChangeTypeEnum.Converter.
 */
package cn.tellerex.common.enums.converter;

import cn.tellerex.common.enums.ValuableAndDescribableEnum;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

import javax.persistence.AttributeConverter;

public abstract class BaseEnumValueAndDescriptionConverter<T extends ValuableAndDescribableEnum> implements AttributeConverter<ValuableAndDescribableEnum, Integer> {
    private Class<T> tClass = null;

    private Class<T> getTargetClass(){
        if(tClass == null){
            //获取泛型类型
            Type[] actualTypeArguments = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments();
            //若子类未指定动态类型
            tClass = (actualTypeArguments == null || actualTypeArguments.length == 0) ? null :((Class<T>) actualTypeArguments[0]);
        }

        return tClass;
    }

    @Override
    public Integer convertToDatabaseColumn(ValuableAndDescribableEnum attribute) {
        return attribute == null ? null : attribute.getValue();
    }

    @Override
    public T convertToEntityAttribute(Integer dbData) {

        Class<? extends ValuableAndDescribableEnum> fieldClass = getTargetClass();

        // A null or non-enum target class gives null rather than an exception.
        if ((fieldClass == null) || !fieldClass.isEnum()) {return null;}

        for (ValuableAndDescribableEnum enumConstant : fieldClass.getEnumConstants()) {
            // The int value is boxed before comparing, so a null dbData matches no constant and
            // the method returns null.
            if (Objects.equals(enumConstant.getValue(), dbData)) {
                return (T)enumConstant;
            }
        }

        return null;
    }
}
