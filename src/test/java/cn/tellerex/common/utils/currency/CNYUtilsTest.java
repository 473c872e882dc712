/*
 * Checks CNYUtils conversions between fen and yuan, including negative amounts, null read as zero,
 * and formatting to two decimals.
 */
package cn.tellerex.common.utils.currency;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class CNYUtilsTest {

    @Test
    void convertsBetweenFenAndYuan() {
        assertEquals("12.34", CNYUtils.fenToYuanString(1234));
        assertEquals("-0.05", CNYUtils.fenToYuanString(-5));
        assertEquals("0.00", CNYUtils.fenToYuanString(null));
        assertEquals(new BigDecimal("0.07"), CNYUtils.fenToYuan(7));
        assertEquals(new BigDecimal("0.00"), CNYUtils.fenToYuan(null));
        // 12.345 yuan is 1234.5 fen and comes back as 1234, so the half fen is not rounded up.
        assertEquals(1234, CNYUtils.yuanToFen(new BigDecimal("12.345")));
    }
}
