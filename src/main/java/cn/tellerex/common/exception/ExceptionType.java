package cn.tellerex.common.exception;

/**
 * 异常类型: 响应code及其描述
 */
public interface ExceptionType {

    /**
     * 响应code, 见 RPCCodeConstants
     */
    int getCode();

    /**
     * 异常描述
     */
    String getDescription();
}
