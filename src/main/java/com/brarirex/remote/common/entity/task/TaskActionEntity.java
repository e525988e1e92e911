/*
 * One action with a string value, keyed parameters and a parameter list; roaming points hold these
 * as child actions.
 */
package com.brarirex.remote.common.entity.task;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class TaskActionEntity implements Serializable{
    public String action;		//行为
    public String strVal;		//字符值
    public Map<String,String> params;    //动作参数
    public List<String> paramList;		//参数列表
}
