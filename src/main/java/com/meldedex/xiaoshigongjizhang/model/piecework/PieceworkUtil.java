/*
 * Computes a record's money from its string fields, parsing each with Float.valueOf, so a
 * non-numeric field throws NumberFormatException.
 */
package com.meldedex.xiaoshigongjizhang.model.piecework;

/**
 * 记账金额计算
 */
public class PieceworkUtil {

    /**
     * 工资：工时 x 小时工资 + 补贴 - 扣款
     */
    public static float calculateSalary(Piecework piecework) {
        // For example, 8 hours at 25 with subsidy 10 and deduction 5 gives 8 × 25 + 10 − 5 = 205.
        return getIncomeWithoutSubsidy(piecework) + Float.valueOf(piecework.getSubsidy())
                - Float.valueOf(piecework.getDeduction());
    }

    /**
     * 不包含补贴和扣款的收入：工时 x 小时工资
     */
    public static float getIncomeWithoutSubsidy(Piecework piecework) {
        return Float.valueOf(piecework.getWorkTime()) * Float.valueOf(piecework.getUnitprice().getPrice());
    }
}
