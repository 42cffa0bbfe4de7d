/*
 * Totals the bank balance rows of the given companies into one CNY amount. AmountHandler.sumAmount
 * converts each row by its currency and throws when a currency has no rate.
 */
package kd.tmc.mon.mobile.business;

import java.math.BigDecimal;
import java.util.Set;

import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

// 银行存款余额
public class AccountBalanceHelper {
    // 组织的银行账户余额合计（人民币）
    public static BigDecimal getSumMoney(Set<Long> orgIds) {
        QFilter orgFilter = new QFilter("company", QCP.in, orgIds);
        return AmountHandler.getAmountHandler().sumAmount(
                QueryServiceHelper.query("bei_bankbalance", "currency,amount", new QFilter[]{orgFilter}), "amount");
    }
}
