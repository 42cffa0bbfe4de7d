/*
 * Totals in CNY the receivable bills of the given companies that have draftbillstatus
 * "registered". Conversion goes through AmountHandler.sumAmount, which throws when a currency has
 * no rate.
 */
package kd.tmc.mon.mobile.business;

import java.math.BigDecimal;
import java.util.Set;

import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

// 票据
public class CdmBillHelper {
    // 组织持有（已登记）的应收票据金额合计（人民币）
    public static BigDecimal sumMoneyBill(Set<Long> orgIds) {
        // The two filters are combined with AND, so a bill must belong to one of the companies and
        // also be registered.
        QFilter[] filters = {new QFilter("company", QCP.in, orgIds), new QFilter("draftbillstatus", QCP.equals, "registered")};
        return AmountHandler.getAmountHandler().sumAmount(
                QueryServiceHelper.query("cdm_receivablebill", "currency,amount", filters), "amount");
    }
}
