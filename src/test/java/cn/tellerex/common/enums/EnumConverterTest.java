/*
 * Exercises the enum-to-int converters: the converters nested in ChangeTypeEnum, MonthEnum and
 * WeekEnum, a subclass of BaseEnumValueConverter for a test enum, and a raw subclass with no type
 * argument. Unknown ints and nulls map to null in both directions instead of throwing.
 */
package cn.tellerex.common.enums;

import cn.tellerex.common.enums.converter.BaseEnumValueConverter;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

class EnumConverterTest {

    /**
     * The values 7 and 9 differ from the ordinals 0 and 1, so the assertions pass only if
     * getValue() is what gets stored.
     */
    public enum Color implements ValuableEnum {
        RED(7), BLUE(9);

        private final int value;

        Color(int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }
    }

    static class ColorConverter extends BaseEnumValueConverter<Color> { }

    @SuppressWarnings("rawtypes")
    static class RawConverter extends BaseEnumValueConverter { }

    @Test
    void valueAndDescriptionConvertersMapEnumsToStoredInts() {
        ChangeTypeEnum.Converter changeType = new ChangeTypeEnum.Converter();
        assertEquals(2, changeType.convertToDatabaseColumn(ChangeTypeEnum.UPDATE));
        assertSame(ChangeTypeEnum.DELETE, changeType.convertToEntityAttribute(3));
        assertSame(MonthEnum.DECEMBER, new MonthEnum.Converter().convertToEntityAttribute(12));
        // WeekEnum counts from Sunday as 1, so Monday is stored as 2.
        assertSame(WeekEnum.SUNDAY, new WeekEnum.Converter().convertToEntityAttribute(1));
        assertEquals(2, new WeekEnum.Converter().convertToDatabaseColumn(WeekEnum.MONDAY));

        assertNull(changeType.convertToDatabaseColumn(null));
        assertNull(changeType.convertToEntityAttribute(null));
        // 13 matches no month, so the lookup yields null.
        assertNull(new MonthEnum.Converter().convertToEntityAttribute(13));
    }

    @Test
    void callersSubclassOfValueConverter() {
        ColorConverter converter = new ColorConverter();
        assertEquals(9, converter.convertToDatabaseColumn(Color.BLUE));
        assertSame(Color.RED, converter.convertToEntityAttribute(7));
        // 8 matches neither 7 nor 9, so the result is null rather than an exception.
        assertNull(converter.convertToEntityAttribute(8));
        assertNull(converter.convertToEntityAttribute(null));
        assertNull(converter.convertToDatabaseColumn(null));
    }

    @Test
    void valueConverterWithoutTypeArgumentFailsWhenCreated() {
        // A subclass without a type argument is expected to fail as soon as it is constructed, not
        // on its first conversion.
        assertThrows(RuntimeException.class, RawConverter::new);
    }
}
