/*
 * A roaming task: its id and name, the map it runs on, how many cycles it repeats, and its ordered
 * list of points. The add methods create the list on first use. getPoint and remove do nothing for
 * a null list or an out-of-range index, while add at an index passes the index straight to
 * ArrayList.
 */
package com.brarirex.remote.common.entity.task;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RoamTaskEntity implements Serializable {
    /**
     * Sentinel for cycleTimes meaning repeat with no limit.
     */
    public static final int TASK_CYCLE_INFINITE = -1; //无限循环

    public String taskId;
    public String name;
    public String mapId;
    public String mapName;
    public int cycleTimes;
    public boolean arriveDo; //是否到达目的地执行任何动作
    public Map<String,String> params;
    public List<RoamPointEntity> roamPointEntityList; //站点列表

    public void addPoint(RoamPointEntity point){
        if (null == roamPointEntityList)
            roamPointEntityList = new ArrayList<>();
        roamPointEntityList.add(point);
    }

    /**
     * Returns null instead of throwing; with three points, index 3 or -1 gives null.
     */
    public RoamPointEntity getPoint(int index) {
        if (null != roamPointEntityList && index >= 0 && index < roamPointEntityList.size())
            return roamPointEntityList.get(index);

        return null;
    }

    public void remove(int index) {
        if (null != roamPointEntityList && index >= 0 && index < roamPointEntityList.size())
            roamPointEntityList.remove(index);
    }

    /**
     * The index must lie in 0..size, or ArrayList throws IndexOutOfBoundsException; on a freshly
     * created empty list only 0 is accepted.
     */
    public void add(int index, RoamPointEntity entity) {
        if (null == roamPointEntityList){
            roamPointEntityList = new ArrayList<>();
        }
        roamPointEntityList.add(index,entity);
    }

    public List<RoamPointEntity> getRoamPointEntityList() {
        return roamPointEntityList;
    }

    public void setRoamPointEntityList(List<RoamPointEntity> roamPointEntityList) {
        this.roamPointEntityList = roamPointEntityList;
    }
}
