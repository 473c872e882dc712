/*
 * Declares three difficulty levels: easy, normal and hard.
 */
package cn.tellerex.common.utils.security.authcode;

public enum ReadDifficulty {
    /**
     * 容易
     */
    EASY,
    /**
     * 正常
     */
    NORMAL,
    /**
     * 困难
     */
    HARD
}
