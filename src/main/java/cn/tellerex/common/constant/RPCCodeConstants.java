/*
 * Holds integer result codes for remote calls, with the same numbers as the matching HTTP status
 * codes.
 */
package cn.tellerex.common.constant;

public interface RPCCodeConstants {

    int OK = 200;  //成功

    int PARAMETER_ERROR = 400; //参数错误，请求参数有问题（字段缺失/字段错误）

    int TOKEN_ERROR = 401; //token错误异常

    int PERMISSION_DENY = 403; // 拒绝访问，权限错误

    int SERVER_ERROR = 500; //业务异常
}
