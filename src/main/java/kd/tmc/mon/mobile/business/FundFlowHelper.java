/*
 * Gives two kinds of CNY figures for a set of organisations. One is the summed balance of cash
 * accounts. The other is bank transaction inflow and outflow within a date window. Both read rows
 * with a currency column and pass them to AmountHandler.sumAmount, so a currency with no rate to
 * CNY fails the whole call with MONException.
 */
package kd.tmc.mon.mobile.business;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

// 现金余额及资金收支流量
public class FundFlowHelper {
    // 组织的现金余额合计（人民币）
    public static BigDecimal sumCashAcctBalance(Set<Long> orgIds) {
        // Cash balances are filtered on "org", while the bank tables elsewhere use "company". The
        // summed field is "balance", not "amount".
        QFilter orgFilter = new QFilter("org", QCP.in, orgIds);
        return AmountHandler.getAmountHandler().sumAmount(
                QueryServiceHelper.query("cas_cashacctbalance", "currency,balance", new QFilter[]{orgFilter}), "balance");
    }

    // 组织在 [beginDate, endDate) 内的银行交易收入（inTotal）与支出（outTotal），beginDate为空时不限下限
    public static Map<String, BigDecimal> sumTraceMoney(Set<Long> orgIds, Date beginDate, Date endDate) {
        QFilter orgFilter = new QFilter("company", QCP.in, orgIds);
        // endDate is exclusive and beginDate, when given, is inclusive. A window from the 1st to
        // the 3rd therefore covers the 1st and the 2nd.
        QFilter endFilter = new QFilter("bizdate", QCP.less_than, endDate);
        QFilter[] filters = beginDate == null ? new QFilter[]{orgFilter, endFilter}
                : new QFilter[]{orgFilter, endFilter, new QFilter("bizdate", QCP.large_equals, beginDate)};
        // The rows are queried once and summed twice on different fields. One AmountHandler is
        // shared, so the currency and rate-table lookups also happen only once.
        DynamicObjectCollection rows = QueryServiceHelper.query("bei_transdetail", "currency,creditamount,debitamount", filters);
        AmountHandler amountHandler = AmountHandler.getAmountHandler();
        Map<String, BigDecimal> result = new HashMap<>();
        // creditamount is summed as income and debitamount as expense. A row with credit 500 and
        // debit 0 adds only to inTotal. If a rate is missing, this first sum throws and no map is
        // returned.
        result.put("inTotal", amountHandler.sumAmount(rows, "creditamount"));
        result.put("outTotal", amountHandler.sumAmount(rows, "debitamount"));
        return result;
    }
}
