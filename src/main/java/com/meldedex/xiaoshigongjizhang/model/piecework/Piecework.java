/*
 * Immutable record of one day's work. Hours, subsidy and deduction are kept as strings and parsed
 * only when amounts are computed or shown, so a non-numeric value fails there rather than here.
 * The day is held both as a timestamp and as separate year, month and day numbers.
 */
package com.meldedex.xiaoshigongjizhang.model.piecework;

/**
 * 一条记账记录：某天的班次、小时工资、工时、补贴、扣款和备注
 */
public class Piecework {

    private final int id;
    /**
     * PieceworkUtil multiplies this wage's price string by workTime.
     */
    private final Unitprice unitprice;
    private final Classes classes;
    /**
     * Hours as text, such as "8.5", parsed with Float.valueOf wherever it is used.
     */
    private final String workTime;
    private final String subsidy;
    private final String deduction;
    /**
     * A boxed Long, so it may be null, unlike the int year, month and day.
     */
    private final Long date;
    private final int year;
    private final int month;
    private final int day;
    private final String remark;

    public Piecework(int id, Unitprice unitprice, Classes classes, String workTime, String subsidy,
                     String deduction, Long date, int year, int month, int day, String remark) {
        this.id = id;
        this.unitprice = unitprice;
        this.classes = classes;
        this.workTime = workTime;
        this.subsidy = subsidy;
        this.deduction = deduction;
        this.date = date;
        this.year = year;
        this.month = month;
        this.day = day;
        this.remark = remark;
    }

    public int getId() {
        return id;
    }

    public Unitprice getUnitprice() {
        return unitprice;
    }

    public Classes getClasses() {
        return classes;
    }

    public String getWorkTime() {
        return workTime;
    }

    public String getSubsidy() {
        return subsidy;
    }

    public String getDeduction() {
        return deduction;
    }

    public Long getDate() {
        return date;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public String getRemark() {
        return remark;
    }
}
