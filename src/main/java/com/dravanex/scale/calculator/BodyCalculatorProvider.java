package com.dravanex.scale.calculator;

/**
 * 可替换的等级计算器；未设置时为 null，调用方改用 DefaultBodyCalculator
 */
public class BodyCalculatorProvider {

    private static final BodyCalculatorProvider instance = new BodyCalculatorProvider();

    private BodyDataCalculator calculator;

    public static BodyCalculatorProvider getInstance() {
        return instance;
    }

    public BodyDataCalculator getCalculator() {
        return calculator;
    }
}
