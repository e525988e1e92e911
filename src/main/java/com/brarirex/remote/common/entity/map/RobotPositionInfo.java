/*
 * Plain robot pose: x, y, z position plus an angle.
 */
package com.brarirex.remote.common.entity.map;

public class RobotPositionInfo {
    /** 位置x*/
    public double x;
    /** 位置y*/
    public double y;
    /** 位置z*/
    public double z;
    /** 角度*/
    public float angle;
    /**
     * 坐标结构
     * @return 坐标与角度的文字描述
     */
    @Override
    public String toString() {
        // Example: x=1.0, y=2.0, z=0.0, angle=90 gives "1.0, 2.0, 0.0, angle=90.0".
        return this.x+", "+this.y
            +", "+this.z+", angle="+this.angle;
    }
}
