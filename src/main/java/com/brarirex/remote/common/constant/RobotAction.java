package com.brarirex.remote.common.constant;

/**
 * 远程连接，机器人响应动作定义
 *
 */
public interface RobotAction {
	/** 前进*/
	public final static String MOVE_FORWARD = "robot.goForward";
	/** 左转*/
	public final static String TURN_LEFT = "robot.turnLeft";
	/** 右转*/
	public final static String TURN_RIGHT = "robot.turnRight";
	/** 后退*/
	public final static String MOVE_BACK = "robot.moveBack";
	/** 转圈*/
	public final static String TURN_ROUND = "robot.turnRound";
	/** 倒车*/
	public final static String TURN_BACK = "robot.turnBack";
	/** 停止行走*/
	public final static String STOP_WALKING = "robot.stopWalking";
	/** 移动*/
	public final static String ROBOT_MOVE = "robot.move";
	/** 停止所有动作*/
	public final static String STOP_ALL = "robot.stopAll";
	/** 跟随*/
	public final static String FOLLOW = "robot.follow";
	/** 停止跟随*/
	public final static String STOP_FOLLOW = "robot.stopFollow";
	/** 停止动作*/
	public final static String STOP_ACTION = "robot.stopAction";
	/** 唱歌*/
	public final static String ROBOT_SINGSONG = "robot.singsong";
	/** 跳舞*/
	public final static String ROBOT_DANCE = "robot.dance";
	/** 停止跳舞*/
	public final static String ROBOT_STOP_DANCE = "robot.stopDance";

	/** 跳舞 v1*/
	public final static String ROBOT_DANCE_V1 = "robot.danceV1";
	/** 停止唱歌*/
	public final static String ROBOT_STOP_SING = "robot.stopSing";
  
 	/**
 	 * 建图相关
 	 */
	/** 开始制图*/
	public final static String START_CREATE_MAP = "robot.startCreateMap";
	/** 停止制图*/
	public final static String STOP_CREATE_MAP = "robot.stopCreateMap";
	/** 创建标记点*/
	public final static String CREATE_MARK_POINT = "robot.createMarkPoint";
	/** 保存地图 */
	public final static String SAVE_MAP_AND_STOP_CREATE_MAP = "robot.saveMapAndStopMapMode";
    /** 保存地图 v2*/
	public final static String SAVE_MAP_AND_STOP_CREATE_MAP_V2 = "robot.saveMapAndStopMapModeV2";
	/** 获取建图状态 */
	public final static String GET_CREATE_MAP_STATUS = "robot.getCreateMapStatus";
	/** 获取地图列表 */
	public final static String GET_MAP_LIST = "robot.getMapList";
	/** 获取地图数据 */
	public final static String GET_MAP_DATA = "robot.getMapData";
    /** 获取地图数据结束 */
	public final static String GET_MAP_DATA_COMPLETE = "robot.getMapData.Complete";
	/** 删除建图数据 */
	public final static String DELETE_MAP = "robot.deleteMap";
	/** 修改地图（重命名）*/
	public final static String MODIFY_MAP = "robot.modifyMap";
	/** 获取标记点列表 */
	public final static String GET_MARK_POINT_LIST = "robot.getMarkPointList";
	/** 保存标记点 */
	public final static String SAVE_MARK_POINT = "robot.saveMarkPoint";
    /** 复制地图 */
	public final static String COPY_MAP_DATA = "robot.copyMapData";
    /** 导入地图 */
	public final static String IMPORT_MAP_DATA = "robot.importMapData";
    /** 保存修改地图*/
	public final static String SAVE_MODIFY_MAP = "robot.saveModifyMap";
   /** 保存IPC地图 */
   public final static String ROBOT_SAVE_IPC_MAP = "robot.saveIPCMap";
   /** 保存障碍点 */
   public final static String SAVE_MAP_OBSTACLE = "robot.saveMapObstacle";

  /**
   * 导航和回充相关
   */
  	/** 启动导航*/
	public final static String START_NAVIGATION = "robot.startNavigation";
	/** 停止导航*/
	public final static String STOP_NAVIGATION = "robot.stopNavigation";
  	/** 获取导航状态*/
  	public final static String GET_NAV_STATE = "robot.getNavState";

  	/** 启动导航 v2*/
	public final static String START_NAVI_V2 = "robot.startNavi.v2";
  	/** 导航到指定地点*/
  	public final static String NAV_TO_POINT = "robot.navToPoint";
  	/** 取消导航目标点*/
  	public final static String CANCEL_GOAL = "robot.cancelGoal";
    /** 设置默认导航地图*/
  	public final static String SET_DEFAULT_NAV_MAP = "robot.setDefaultNavMap";
  	/** 反馈消息*/
  	public final static String NOTIFY_MSG = "robot.notifyMsg";
	/** 反馈地图数据消息*/
  	public final static String NOTIFY_MSG_MAP_DATA = "robot.notifyMsg.mapData";
    /** 回充*/
  	public final static String BACK_DOCK = "robot.backDock";
    /** 取消回充*/
  	public final static String CANCEL_BACK_DOCK = "robot.cancelBackDock";
    /** 获取急停开关状态*/
  	public final static String GET_STOP_SWITCH_STATE = "robot.getStopSwitchState";
	/** 重连导航*/
  	public final static String RECONNECT_NAV = "robot.reconnectNav";
	/** 按线导航*/
  	public final static String NAV_BY_LINE = "robot.navByLine";

	/** 导航重定位到指定坐标*/
  	public final static String NAV_RESET_POS = "robot.navResetPos";

   /**
	 * 关节舵机响应动作定义
     */
    /** 右转头*/
	public final static String TURN_HEAD_RIGHT = "robot.turnHeadRight";
	/** 左转头*/
	public final static String TURN_HEAD_LEFT = "robot.turnHeadLeft";
	/** 抬头*/
	public final static String TURN_HEAD_UP = "robot.turnHeadUp";
	/** 低头*/
	public final static String TURN_HEAD_DOWN = "robot.turnHeadDown";
	/** 按角度转头动作*/
	public final static String TURN_HEAD ="robot.turnHead";
	/** 回正动作*/
	public final static String TURN_HEAD_RESET = "robot.turnHeadReset";
	/** 上下看*/
	public final static String HEAD_UP_DOWN = "robot.headUpDown";
	/** 左右看*/
	public final static String HEAD_LEFT_RIGHT = "robot.headLeftRight";
	/** 待机灯光*/
	public final static String LIGHT_NORMAL = "robot.lightNormal";
	/** 对话-说话灯光*/
	public final static String LIGHT_TALKING = "robot.lightTalking";

	/** 对话-思考灯光*/
	public final static String LIGHT_THINKING = "robot.lightThinking";

	/** 对话-监听灯光*/
	public final static String LIGHT_LISTENING = "robot.lightListening";
	/** 对话-唱歌灯光*/
	public final static String LIGHT_SINGING = "robot.lightSinging";

    /**
     * 机器人通用灯光控制
     */
	public final static String ROBOT_LIGHT = "robot.light";

	/**
	 * 巡航任务相关定义
	 */
	/** 新增地图巡航任务巡航点*/
	public final static String ROBOT_TASK_SAVE = "robot.roamTaskSave";
	/** 删除地图巡航任务巡航点*/
	public final static String ROBOT_TASK_DELETE = "robot.roamTaskDelete";
	/** 获取地图巡航任务巡航点列表*/
	public final static String ROBOT_TASK_GETLIST = "robot.roamTaskList";
	/** 添加巡航任务*/
	public final static String ROBOT_TASK_SAVE_V2 = "robot.taskSave";
	/** 删除巡航任务*/
	public final static String ROBOT_TASK_DELETE_V2 = "robot.taskDelete";
	/** 获取巡航任务列表*/
	public final static String ROBOT_TASK_GETLIST_V2 = "robot.getTaskList";
	/** 启动巡航任务*/
	public final static String ROBOT_TASK_START = "robot.taskStart";
	/** 停止巡航任务*/
	public final static String ROBOT_TASK_STOP = "robot.taskStop";
	/** 暂停巡航任务*/
	public final static String ROBOT_TASK_PAUSE = "robot.taskPause";
	/** 获取任务执行状态*/
	public final static String ROBOT_TASK_GET_STATUS = "robot.getTaskStatus";
	/** 测试巡航任务*/
	public final static String ROBOT_TASK_TEST = "robot.taskTest";
	/** 获取指定ID巡航任务*/
	public final static String ROBOT_TASK_GET_BY_ID = "robot.taskGetById";
	/** 执行任务下一步*/
	public final static String ROBOT_TASK_NEXT_STEP = "robot.taskNextStep";
	/** 执行任务上一步*/
	public final static String ROBOT_TASK_PREV_STEP = "robot.taskPrevStep";
	/** 设置默认任务*/
	public final static String ROBOT_TASK_SET_DEFAULT = "robot.setDefaultTask";
	/** 反馈消息-任务状态*/
  	public final static String NOTIFY_MSG_TASK_STATUS = "robot.notifyMsg.taskStatus";

  	/** 开始视频巡航*/
  	public final static String ROBOT_INSPECT_TASK_START = "robot.inspectTask.start";
  	/** 停止视频巡航*/
  	public final static String ROBOT_INSPECT_TASK_STOP = "robot.inspectTask.stop";
  	/** 视频巡航充电*/
  	public final static String ROBOT_INSPECT_TASK_CHARGE = "robot.inspectTask.charge";
	/** 巡检指令-开始巡航*/
	public final static String ROBOT_INSPECT_CMD_START = "robot.inspect.cmd.start";
	/** 巡检指令-终止巡航*/
	public final static String ROBOT_INSPECT_CMD_STOP = "robot.inspect.cmd.stop";
	/** 巡检指令-巡航充电*/
	public final static String ROBOT_INSPECT_CMD_DOCK = "robot.inspect.cmd.dock";

	/** 获取定时任务列表*/
	public final static String ROBOT_TIMER_TASK_GET_LIST = "robot.timerTask.getList";
  	
  	/** 获取系统状态*/
  	public final static String ROBOT_GET_SYSTEM_STATE = "robot.getSystemState";



}
