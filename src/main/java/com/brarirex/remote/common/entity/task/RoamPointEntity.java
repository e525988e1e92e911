/*
 * One stop of a roaming task: a named point, the delays before and after its action, the action
 * with its value and parameters, and child actions. Whether the stop is carried out is not a field
 * but a flag stored in the params map.
 */
package com.brarirex.remote.common.entity.task;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoamPointEntity implements Serializable{
    public String pointName;
    public int actionPreDelayMs; //行为预延迟，在Go之前停留时间
    public int actionDelayMs; //行为后延迟
    public String action;		//行为
    public String strVal;		//字符值
    public Map<String,String> params;    //动作参数
    public List<String> paramList;		//参数列表
    public List<TaskActionEntity> childActions; //子行为，与主行为同步

    //是否生效
    public void setActionEnable(boolean enable){
        // Creates the map on first use so the flag always has a place; the flag is stored as "1"
        // or "0".
        if (null == params) params = new HashMap<>();
        params.put(TaskParams.IS_ACTION_ENABLE,enable ? "1" : "0");
    }
    /**
     * A missing map or a missing key counts as enabled; only a stored value other than "1"
     * disables the stop, so "0", "true" and "" all give false.
     */
    public boolean isActionEnable(){
        if (null != params){
            String isActionEnable = params.get(TaskParams.IS_ACTION_ENABLE);
            if (null != isActionEnable && !"1".equals(isActionEnable)){
                return false;
            }
        }

        return true;
    }
}
