/*
 * Progress snapshot of a roaming task: status code (0 stop, 1 run, 2 pause), current step index,
 * cycles done, task id and description.
 */
package com.brarirex.remote.common.entity.task;

public class RoamTaskStatus {
    public static final int TASK_STATUS_STOP = 0;
    public static final int TASK_STATUS_RUN = 1;
    public static final int TASK_STATUS_PAUSE = 2;

    public int currentStepIndex;
    public int cycleTimes;  //已经循环次数
    public int currentTaskStatus;
    public String taskId;
    public String descrption;
}
