/*
 * Enum of two shared exception types, each pairing a code from RPCCodeConstants with a fixed
 * description that BusinessException returns through getCode and getDescription.
 */
package cn.tellerex.common.exception;

import cn.tellerex.common.constant.RPCCodeConstants;

/**
 * 通用异常类型
 */
public enum CommonExceptions implements ExceptionType {

    SERVER_ERROR(RPCCodeConstants.SERVER_ERROR, "业务异常"),
    PARAM_ERROR(RPCCodeConstants.PARAMETER_ERROR, "参数错误");

    private int code;
    private String description;

    CommonExceptions(int code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getDescription() {
        return description;
    }
}
