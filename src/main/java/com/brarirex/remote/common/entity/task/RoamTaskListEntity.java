/*
 * All roaming tasks, plus the ids of the default and running tasks and a running flag.
 */
package com.brarirex.remote.common.entity.task;

import java.util.List;

public class RoamTaskListEntity {
    public List<RoamTaskEntity> taskEntityList;
    public String defaultTaskId;
    public String runTaskId;
    public boolean isTaskRun;
}
