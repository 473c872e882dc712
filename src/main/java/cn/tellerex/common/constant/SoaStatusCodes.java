/*
 * Holds shared success and internal-error status codes as plain integers.
 */
package cn.tellerex.common.constant;

public interface SoaStatusCodes {

    /**
     * 公共成功状态码
     */
    int COMMON_SUCCESS = 200;
    /**
     * 公共错误状态码
     */
    int COMMON_INTERNAL_EXCEPTION = 500;

}
