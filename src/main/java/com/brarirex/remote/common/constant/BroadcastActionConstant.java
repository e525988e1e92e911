package com.brarirex.remote.common.constant;

/**
 * 
 * 模块说明：广播跳转的Action常量定义	
 *
 */
public interface BroadcastActionConstant {

    /**
     * 广播响应字段
     */
    public static final String PARAMS_BROADCAST_ACTON = "action";
   
      
}
