/*
 * JPA attribute converter that stores an enum as its integer value and reads it back by scanning
 * the constants returned by the enum's values method, called reflectively. The constructor
 * resolves the enum class from the subclass's type argument; any failure there surfaces as a
 * RuntimeException when the converter is created.
 */
package cn.tellerex.common.enums.converter;

import cn.tellerex.common.constant.ReflectConstants;
import cn.tellerex.common.enums.ValuableEnum;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;

import javax.persistence.AttributeConverter;

public abstract class BaseEnumValueConverter<E extends ValuableEnum> implements AttributeConverter<E, Integer> {

	private Class<E> clz;
	private Method   method;

	@Override
	public Integer convertToDatabaseColumn(ValuableEnum attribute) {
		return (attribute == null) ? null : attribute.getValue();
	}

	@Override
	public E convertToEntityAttribute(Integer dbData) {
		return this.valueOf(dbData);
	}

	@SuppressWarnings("unchecked")
	public BaseEnumValueConverter() {
		try {
		    this.clz = (Class<E>) ((ParameterizedType) getClass().getGenericSuperclass())
		        .getActualTypeArguments()[0];
			this.method = clz.getMethod(ReflectConstants.ENUM_VALUES_METHOD_NAME);
		} catch (Exception e) {
			throw new RuntimeException("反射失败", e);
		}
	}

    @SuppressWarnings("unchecked")
	public E valueOf(Integer value) {

		if (value == null) {//兼容数据库存储null的情况
			return null;
		}

		try {
			this.method = clz.getMethod(ReflectConstants.ENUM_VALUES_METHOD_NAME);
			E[] es = (E[]) method.invoke(null);
			for (E e : es) {
				// value is unboxed to int here: 3 matches the constant whose getValue is 3, and
				// when no constant matches the loop ends and null is returned.
				if (e.getValue() == value) {
					return e;
				}
			}
		} catch (Exception e1) {
			throw new RuntimeException("反射失败", e1);
		}

		return null;
	}


}
