/*
 * Holds bare light mode names; each equals the matching RobotAction light action with its "robot."
 * prefix removed.
 */
package com.brarirex.remote.common.constant;

public interface RobotConstant {

    public final static String LIGHT_NORMAL = "lightNormal";
    public final static String LIGHT_TALKING = "lightTalking";
    public final static String LIGHT_THINKING = "lightThinking";
    public final static String LIGHT_LISTENING = "lightListening";
    public final static String LIGHT_SINGING = "lightSinging";

}
