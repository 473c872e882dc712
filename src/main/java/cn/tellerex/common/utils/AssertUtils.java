/*
 * Guard helper that lets a caller check required text in one call and fail with a
 * BusinessException of a chosen type, instead of branching itself.
 */
package cn.tellerex.common.utils;

import cn.tellerex.common.exception.BusinessException;
import cn.tellerex.common.exception.ExceptionType;

import org.apache.commons.lang3.StringUtils;

public class AssertUtils {

    /**
     * 文本为null或空白时抛出该类型的业务异常
     */
    public static void hasText(String text, ExceptionType exceptionType, String message) {
        // StringUtils.isBlank also treats whitespace-only text such as "  " as missing, not just
        // null and "".
        if (StringUtils.isBlank(text)) {
            throw new BusinessException(exceptionType, message);
        }
    }
}
