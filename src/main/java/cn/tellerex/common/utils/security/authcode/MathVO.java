/*
 * Builds a random addition or subtraction puzzle with one operand or the result shown as "?", and
 * keeps the hidden value as the expected answer. Both numbers are drawn from 0 to 98 and put in
 * max/min order, so each shown number and each answer is non-negative.
 */
package cn.tellerex.common.utils.security.authcode;

import lombok.Getter;
import org.apache.commons.lang3.RandomUtils;

/**
 *    数学运算验证码
 */
public class MathVO {
    private static char[] OPERATES = {'+', '-'};

    @Getter
    private int result;

    @Getter
    private String expression;

    public static MathVO random() {
        MathVO mathVO = new MathVO();
        // The remainder 0 or 1 picks the operator; the char widens to int and is matched against
        // the char literals below.
        int operate = OPERATES[RandomUtils.nextInt(0, 999) % 2];
        // 0 hides the first operand, 1 the second operand and 2 (the default branch) the result.
        int resultPosition = RandomUtils.nextInt(0, 999) % 3;
        int numberA = RandomUtils.nextInt(0, 99);
        int numberB = RandomUtils.nextInt(0, 99);
        int max = Math.max(numberA, numberB);
        int min = Math.min(numberA, numberB);
        int result = 0;
        String expression = "";
        // Example: numberA 30 and numberB 12 give max 30 and min 12; with '-' at position 0 the
        // text is ?-12=18 and the answer is 30.
        switch (resultPosition) {
            case 0:
                switch (operate) {
                    case '+':
                        result = max - min;
                        expression = "?+" + min + "=" + max;
                        break;
                    case '-':
                        result = max;
                        expression = "?-" + min + "=" + (max - min);
                        break;
                }
                break;
            case 1:
                switch (operate) {
                    case '+':
                        result = max - min;
                        expression = min + "+?=" + max;
                        break;
                    case '-':
                        result = min;
                        expression = max + "-?=" + (max - min);
                        break;
                }
                break;
            default:
                switch (operate) {
                    case '+':
                        result = max;
                        expression = (max - min) + "+" + min + "=?";
                        break;
                    case '-':
                        result = max - min;
                        expression = max + "-" + min + "=?";
                        break;
                }
                break;
        }
        mathVO.result = result;
        mathVO.expression = expression;
        return mathVO;
    }
}
