package com.brarirex.remote.common.constant;

/**
 * 服务器通知返回码定义
 *
 */
public interface RobotNotifyCode {
  /** 成功*/
  int CODE_SUCCESS = 200;
  /** 成功*/
  int CODE_OK = 200;
  /** 错误*/
  int CODE_ERROR = 400;
  /** 错误-超时*/
  int CODE_ERROR_TIMEOUT= 401;
  /** 错误-IO错误*/
  int CODE_ERROR_IO= 402;
  /** 名称为空*/
  int CODE_ERR_NAME_EMPTY = 403;
  /** 名称重复*/
  int CODE_ERR_NAME_DUPLICATE = 405;
  /** 无效参数*/
  int CODE_ERROR_INVALID_PARAMS = 406;
  /** 急停开关打开*/
  int CODE_ERROR_STOP_SWITCH_IS_OPEN = 407;
  /** 无效指令*/
  int CODE_ERROR_INVALID_CMD = 408;
  /** 结果数据为空*/
  int CODE_ERROR_RESULT_EMPTY = 409;
  /** 操作已启动*/
  int CODE_ERROR_ALREADY_START = 410;

}
