/*
 * Converts amounts between fen (integer hundredths of a yuan) and yuan, either as a two-decimal
 * BigDecimal or as its string form.
 */
package cn.tellerex.common.utils.currency;

import cn.tellerex.common.utils.ValueUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CNYUtils {

    private static final BigDecimal BIG_DECIMAL_100 = BigDecimal.valueOf(100);

    public static String fenToYuanString(Integer fen) {
        final BigDecimal fenBigDecimal = BigDecimal.valueOf(ValueUtils.getValue(fen));
        // An Integer divided by 100 at scale 2 is always exact, so the rounding mode never
        // applies: 12345 gives "123.45" and 5 gives "0.05".
        final BigDecimal result = fenBigDecimal.divide(BIG_DECIMAL_100, 2, RoundingMode.DOWN);
        return result.toString();
    }

    public static BigDecimal fenToYuan(Integer fen) {
        final BigDecimal fenBigDecimal = BigDecimal.valueOf(ValueUtils.getValue(fen));
        return fenBigDecimal.divide(BIG_DECIMAL_100, 2, RoundingMode.DOWN);
    }

    public static Integer yuanToFen(BigDecimal yuan) {
        // intValue drops any digits finer than one fen, so 1.999 yuan gives 199; a null yuan
        // throws NullPointerException.
        return yuan.multiply(BIG_DECIMAL_100).intValue();
    }
}
