/*
 * Holds one static heart-rate value for display. It is set only by the constructor, and the
 * no-argument form leaves it at zero.
 */
package com.tencent.tws.phoneside.healthkit.model;

/**
 * 展示静态心率的实体类
 * 
 */
public class DrawStaticHeartData {
    private int staticHeart;

    public DrawStaticHeartData() {
        super();
    }

    public DrawStaticHeartData(int staticHeart) {
        this.staticHeart = staticHeart;
    }

    public int getStaticHeart() {
        return staticHeart;
    }

    @Override
    public String toString() {
        return "DrawStaticHeartData{" +
                "staticHeart=" + staticHeart +
                '}';
    }
}
