/*
 * Holds one named chart entry with two float figures. The name is fixed, while income and profit
 * can be changed through setters after construction.
 */
package com.meldedex.xiaoshigongjizhang.model.piecework;

/**
 * 图表的一项：名称、收入和工时
 */
public class PieceworkChartData {

    private final String name;
    private float income;
    private float profit;

    public PieceworkChartData(String name, float income, float profit) {
        this.name = name;
        this.income = income;
        this.profit = profit;
    }

    public String getName() {
        return name;
    }

    public float getIncome() {
        return income;
    }

    public void setIncome(float income) {
        this.income = income;
    }

    public float getProfit() {
        return profit;
    }

    public void setProfit(float profit) {
        this.profit = profit;
    }
}
