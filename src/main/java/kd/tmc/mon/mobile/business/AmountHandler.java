/*
 * Converts amounts in mixed currencies to CNY and formats them in units of ten thousand (万元). Each
 * instance looks up the CNY currency row and the ERT-01 rate table once, at construction.
 * sumAmount then asks getExchangeRate for every row's currency. Missing rates are gathered across
 * all rows and reported together in one MONException. The caller keeps the raw CNY total and
 * passes it to formatAmount only for display.
 */
package kd.tmc.mon.mobile.business;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.tmc.mon.mobile.business.exception.MONErrorCodeBox;
import kd.tmc.mon.mobile.business.exception.MONException;

// 金额处理：按基准汇率表折算为人民币，以万元展示
public class AmountHandler {
    private static final BigDecimal UNIT = new BigDecimal(10000);
    /**
     * Both lookups run in field initialisers, so every new instance costs two queries.
     * getExchangeRate depends on both ids.
     */
    private final DynamicObject currency = queryByNumber("bd_currency", "CNY");
    private final DynamicObject exratetable = queryByNumber("bd_exratetable", "ERT-01");

    /**
     * Every call builds a fresh instance and repeats the two lookups. FundFlowHelper keeps one
     * instance so that two sums share them.
     */
    public static AmountHandler getAmountHandler() {
        return new AmountHandler();
    }

    private static DynamicObject queryByNumber(String entityName, String number) {
        return QueryServiceHelper.queryOne(entityName, "id,name", new QFilter[]{new QFilter("number", QCP.equals, number)});
    }

    public DynamicObject getCurrency() {
        return currency;
    }

    public DynamicObject getExratetable() {
        return exratetable;
    }

    public String getUnitAlias() {
        return ResManager.loadKDString("万元", "AmountHandler_0", "tmc-mon-mobile-business");
    }

    // 换算为万元，保留两位小数（四舍五入），千分位分隔
    public String formatAmount(BigDecimal amount) {
        // Scales to ten thousands before rounding. For example, 13035100 becomes 1303.51 and is
        // shown as "1,303.51", and 12345 becomes 1.2345, which rounds HALF_UP to "1.23".
        // Separators follow the default locale's DecimalFormat symbols.
        return new DecimalFormat("#,##0.00").format(amount.divide(UNIT, 2, RoundingMode.HALF_UP));
    }

    // 按每行的币别（currency）将金额字段折算为人民币后汇总，缺少汇率时抛出 NO_EXCHANGE_RATE
    public BigDecimal sumAmount(DynamicObjectCollection rows, String amountField) {
        // An empty collection returns ZERO without throwing.
        BigDecimal total = BigDecimal.ZERO;
        // The LinkedHashSet keeps each missing currency name once, in the order first met, however
        // many rows use that currency.
        Set<String> noExchangeRateCurrency = new LinkedHashSet<>();
        for (DynamicObject row : rows) {
            long currencyId = row.getLong("currency");
            BigDecimal rate = getExchangeRate(currencyId);
            if (rate == null) {
                // Rows without a rate add nothing to the total. Their currency name is fetched row
                // by row, so the loop still finishes and collects every missing currency before
                // failing.
                noExchangeRateCurrency.add(QueryServiceHelper.queryOne("bd_currency", "name",
                        new QFilter[]{new QFilter("id", QCP.equals, currencyId)}).getString("name"));
            } else {
                // Each amount is multiplied by its rate to CNY. For example, 100 at rate 0.92 adds
                // 92.00, and a CNY row is added unchanged at rate 1.
                total = total.add(row.getBigDecimal(amountField).multiply(rate));
            }
        }
        if (!noExchangeRateCurrency.isEmpty()) {
            // The exception's single argument is the list of currency names, so callers get every
            // missing rate at once.
            throw new MONException(MONErrorCodeBox.NO_EXCHANGE_RATE, new ArrayList<>(noExchangeRateCurrency));
        }
        return total;
    }

    // 币别到人民币的汇率，同币别为1，未维护时为null
    private BigDecimal getExchangeRate(long currencyId) {
        // A row in CNY short-circuits to a rate of 1 and needs no rate-table row.
        long currencyObjId = currency.getLong("id");
        if (currencyId == currencyObjId) {
            return BigDecimal.ONE;
        }
        // Matches ERT-01 rows whose source currency (orgcur) is the row's currency and whose
        // target (cur) is CNY. There is no date filter, so if several rows match, queryOne's first
        // row wins.
        DynamicObject exrate = QueryServiceHelper.queryOne("bd_exrate_tree", "excval", new QFilter[]{
                new QFilter("exctable", QCP.equals, exratetable.getLong("id")),
                new QFilter("orgcur", QCP.equals, currencyId),
                new QFilter("cur", QCP.equals, currencyObjId)});
        return exrate == null ? null : exrate.getBigDecimal("excval");
    }
}
