/*
 * Serializable holder for two int flags and seven float parameters, all filled together by the
 * single constructor, each then readable and replaceable through its own getter and setter, with
 * toString giving a one-line form for logging.
 */
package com.alvalin.devicemanager.band.healthkit.run.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding, removing or retyping a field changes the computed
 * id, and instances serialized before such a change no longer deserialize.
 */
public class RunParamDownloadData implements Serializable {

    private float a;
    private float b;
    private float c;
    private float mu1;
    private float mu2;
    private float sigma1;
    private float sigma2;
    private int optiFlag;
    private int flag = -1;

    /**
     * Parameter order differs from field order: both ints come first, then a, b, c, mu1, mu2,
     * sigma1, sigma2. Because the seven floats sit next to each other, a swapped pair still
     * compiles.
     */
    public RunParamDownloadData(int optiFlag, int flag,float a, float b,float c, float mu1,  float mu2,
                                float sigma1, float sigma2) {
        this.optiFlag = optiFlag;
        this.flag = flag;
        this.a = a;
        this.b = b;
        this.c = c;
        this.mu1 = mu1;
        this.mu2 = mu2;
        this.sigma1 = sigma1;
        this.sigma2 = sigma2;
    }

    public float getA() {
        return a;
    }

    public float getB() {
        return b;
    }

    public float getC() {
        return c;
    }

    public int getFlag() {
        return flag;
    }

    public float getMu1() {
        return mu1;
    }

    public float getMu2() {
        return mu2;
    }

    public int getOptiFlag() {
        return optiFlag;
    }

    public float getSigma1() {
        return sigma1;
    }

    public float getSigma2() {
        return sigma2;
    }

    public void setA(float a) {
        this.a = a;
    }

    public void setB(float b) {
        this.b = b;
    }

    public void setC(float c) {
        this.c = c;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setMu1(float mu1) {
        this.mu1 = mu1;
    }

    public void setMu2(float mu2) {
        this.mu2 = mu2;
    }

    public void setOptiFlag(int optiFlag) {
        this.optiFlag = optiFlag;
    }
    public void setSigma1(float sigma1) {
        this.sigma1 = sigma1;
    }

    public void setSigma2(float sigma2) {
        this.sigma2 = sigma2;
    }

    @Override
    public String toString() {
        // Fields are comma-separated in constructor order, e.g. "optiFlag=1, flag=0, a=0.5, ...".
        String ret = "";
        ret += "optiFlag=" + optiFlag;
        ret += ", flag=" + flag;
        ret += ", a=" + a;
        ret += ", b=" + b;
        ret += ", c=" + c;
        ret += ", mu1=" + mu1;
        ret += ", mu2=" + mu2;
        ret += ", sigma1=" + sigma1;
        ret += ", sigma2=" + sigma2;
        return ret;
    }
}
