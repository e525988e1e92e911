/*
 * Shared string constants for push messages: parameter keys for type and data, plus two action
 * identifiers.
 */
package com.brarirex.remote.common.entity.push;

public interface PushActionConstant {
    String PARAMS_PUSH_TYPE = "type";
    String PARAMS_PUSH_DATA = "data";
    String ACTION_PUSH_UPDATE = "com.jalviza.broadcast.PUSH_UPDATE_ACTION";
    String ACTION_PUSH_MSG = "com.jalviza.action.ACTION_PUSH_MSG";
}
