/*
 * Wraps a response payload with a status code, a message and the creation time in milliseconds. By
 * default the code is OK, the message is "success" and there is no data. Constructors and the of
 * factories fill these fields from raw values, an ExceptionType or a BusinessException.
 */
package cn.tellerex.common.vo;

import cn.tellerex.common.constant.RPCCodeConstants;
import cn.tellerex.common.exception.BusinessException;
import cn.tellerex.common.exception.CommonExceptions;
import cn.tellerex.common.exception.ExceptionType;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * 向浏览器返回数据格式
 */
@Getter
@NoArgsConstructor
@ApiModel(description = "RPC调用结果")
public class JsonResult<T> {

    /**
     *  远程调用响应code: 200 OK
     */
    @ApiModelProperty(value = "服务器RPC响应code", example = "200")
    private int code = RPCCodeConstants.OK;

    /**
     * 远程调用表示
     */
    @ApiModelProperty(value = "执行结果描述", example = "success")
    private String msg = "success";

    /**
     *  服务器结果返回时的 Unix timestamp,单位毫秒
     */
    @ApiModelProperty(value = "服务器结果返回时的 Unix timestamp,单位毫秒", example = "1356019200000")
    private long ts = System.currentTimeMillis();

    /**
     * 发送响应数据
     */
    @ApiModelProperty(name = "data", value = "响应结果", example = "{}")
    private T data;

    public JsonResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public JsonResult(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    @JsonIgnore
    public boolean isOK() {
        // A code of 0 also counts as success, as well as the OK constant.
        return code == RPCCodeConstants.OK || code == 0;
    }

    /**
     * Sets only data; code, msg and ts keep their field defaults.
     */
    public JsonResult(T data) {
        this.data = data;
    }

    public JsonResult(ExceptionType exceptionType) {
        this(exceptionType.getCode(), exceptionType.getDescription());
    }

    public JsonResult(BusinessException businessException) {
        this(businessException.getCode(), businessException.getDescription());
    }

    public static <T> JsonResult<T> of(T data) {
        return new JsonResult<>(data);
    }

    /**
     * A BusinessException keeps its own code and description, and its message becomes the data.
     * Any other exception maps to the SERVER_ERROR code, with its message as msg and no data.
     */
    public static JsonResult of(Exception ex) {
        if (ex instanceof BusinessException) {
            return new JsonResult<>(((BusinessException) ex).getCode(), ((BusinessException) ex).getDescription(), ex.getMessage());
        }
        return new JsonResult<>(CommonExceptions.SERVER_ERROR.getCode(), ex.getMessage());
    }
}
