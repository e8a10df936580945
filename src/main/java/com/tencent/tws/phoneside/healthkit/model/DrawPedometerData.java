/*
 * Holds a step count and its target for drawing. Both are set only by the two-argument
 * constructor, and the no-argument constructor leaves both at zero.
 */
package com.tencent.tws.phoneside.healthkit.model;

/**
 * 显示计步数据的实体类
 * 
 */
public class DrawPedometerData {
    private int stepValue;
    private int target;

    public DrawPedometerData() {
        super();
    }

    public DrawPedometerData(int stepValue, int target) {
        super();
        this.stepValue = stepValue;
        this.target = target;
    }

    public int getStepValue() {
        return stepValue;
    }

    public int getTarget() {
        return target;
    }

    @Override
    public String toString() {
        return "DrawPedometerData{" +
                "stepValue=" + stepValue +
                ", target=" + target +
                '}';
    }
}
