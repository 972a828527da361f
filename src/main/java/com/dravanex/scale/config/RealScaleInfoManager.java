package com.dravanex.scale.config;

public class RealScaleInfoManager {

    private static final RealScaleInfoManager instance = new RealScaleInfoManager();

    private RealScaleInfoListener realScaleInfoListener;

    public static RealScaleInfoManager getInstance() {
        return instance;
    }

    public RealScaleInfoListener getRealScaleInfoListener() {
        return realScaleInfoListener;
    }
}
