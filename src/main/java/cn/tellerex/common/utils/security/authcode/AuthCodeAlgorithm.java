package cn.tellerex.common.utils.security.authcode;

/**
 * 图片验证码计算方式
 *
 */
public enum AuthCodeAlgorithm {
    /**
     * 普通图片验证码
     */
    NORMAL,
    /**
     * 算式验证码
     */
    MATH
}
