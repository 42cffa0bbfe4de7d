/*
 * Builds the data for a mobile fund-flow card. It resolves the organisations to query, from the
 * request or else from the user's permissions, and turns the request's date strings into a range.
 * It then asks FundFlowHelper for the income and expenditure totals over that range and returns
 * them as a two-item pk chart card. A missing exchange rate becomes a failed ApiResult whose
 * message names the currencies; any other MONException propagates.
 */
package kd.tmc.mon.mobile.webapi;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.bill.IBillWebApiPlugin;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.entity.api.ApiResult;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.util.CollectionUtils;
import kd.kuep.capp.model.card.ChartCard;
import kd.kuep.capp.sdk.ChartCardProxy;
import kd.tmc.mon.mobile.business.AmountHandler;
import kd.tmc.mon.mobile.business.FundFlowHelper;
import kd.tmc.mon.mobile.business.OrgHelper;
import kd.tmc.mon.mobile.business.exception.MONErrorCodeBox;
import kd.tmc.mon.mobile.business.exception.MONException;

/**
 * <p>
 *     该api接口对应的是提供给收支流量卡片的数据支持
 * </p>
 */
@Deprecated
public class MonFoundTrafficCardPlugin implements IBillWebApiPlugin {
    public static final Log logger = LogFactory.getLog(MonFoundTrafficCardPlugin.class);
    /**
     * Shared handler that supplies the unit alias, the amount formatting, and the currency and
     * exchange-rate table named in the missing-rate message.
     */
    public final AmountHandler amountHandler = AmountHandler.getAmountHandler();

    @Override
    public ApiResult doCustomService(Map<String, Object> params) {
        logger.info("MonFoundTrafficCardPlugin request parameters：" + params);
        ApiResult result = new ApiResult();
        // The result starts as a success, and only the missing-exchange-rate branch below sets it
        // to false; the org lookup may write an error code and message without touching this flag.
        result.setSuccess(true);
        try {
            // This is null when no organisation is resolved, and the query below still runs with
            // it.
            Set<Long> orgIds = getOrgIds(params, result);
            // Index 0 is the range start and index 1 the range end, both at midnight in the JVM
            // default zone.
            Date[] traceDate = getTraceDate(params);
            Map<String, BigDecimal> resultMap = FundFlowHelper.sumTraceMoney(orgIds, traceDate[0], traceDate[1]);
            // The helper's map is read by the keys inTotal and outTotal.
            BigDecimal inTotal = resultMap.get("inTotal");
            BigDecimal outTotal = resultMap.get("outTotal");
            // The unit alias goes into both labels, so the label unit matches the amounts
            // formatted by the same handler.
            String inCount = String.format(ResManager.loadKDString("收入（%1$s）", "MonFoundTrafficCardPlugin_1", "tmc-mon-mobile-webapi"), amountHandler.getUnitAlias());
            String expCount = String.format(ResManager.loadKDString("支出（%1$s）", "MonFoundTrafficCardPlugin_2", "tmc-mon-mobile-webapi"), amountHandler.getUnitAlias());
            // 数据进行格式化
            String incAmount = amountHandler.formatAmount(inTotal);
            String expAmount = amountHandler.formatAmount(outTotal);
            ChartCardProxy cardProxy = new ChartCardProxy();
            ChartCard card = cardProxy.getChartCard();
            card.setCardTitle(ResManager.loadKDString("资金流量", "MonFoundTrafficCardPlugin_0", "tmc-mon-mobile-webapi"));
            card.setChartType(ChartCard.ChartType.pk);
            //收入
            cardProxy.addDataList(inCount, incAmount, null, null);
            //支出
            cardProxy.addDataList(expCount, expAmount, null, null);
            result.setData(card);
        } catch (MONException e) {
            // 缺少汇率时返回错误码 NO_EXCHANGE_RATE 及提示信息
            if (MONErrorCodeBox.NO_EXCHANGE_RATE.match(e)) {
                logger.error("MonFundStockCardPlugin handle failed ", e);
                result.setSuccess(false);
                result.setErrorCode(e.getErrorCode().getCode());
                // The exception's first argument is cast to the list of currency names that lack a
                // rate, and the error code is taken from the exception itself.
                result.setMessage(getErrorMessage((List<String>) e.getArgs()[0]));
            } else { //其他异常直接抛出
                throw e;
            }
        }
        return result;
    }

    // 获取资金流量日期
    private Date[] getTraceDate(Map<String, Object> params) {
        // Dates are parsed as yyyy-MM-dd. Without endDate, the end is the day after startDate, so
        // a start of day D alone covers D 00:00 up to D+1 00:00. The else branch reads startDate,
        // so a request with neither date fails there.
        Date beginDate = null;
        Date endDate = null;
        if (!ObjectUtils.isEmpty(params.get("startDate"))) {
            beginDate = localDate2Date(LocalDate.parse(params.get("startDate").toString(), DateTimeFormatter.ofPattern("yyyy-MM-dd")));
        }
        if (!ObjectUtils.isEmpty(params.get("endDate"))) {
            endDate = localDate2Date(LocalDate.parse(params.get("endDate").toString(), DateTimeFormatter.ofPattern("yyyy-MM-dd")));
        } else {
            endDate = localDate2Date(LocalDate.parse(params.get("startDate").toString(), DateTimeFormatter.ofPattern("yyyy-MM-dd")).plusDays(1));
        }
        return new Date[]{beginDate, endDate};
    }

    /**
     * Maps a day to a Date at its start in the JVM default time zone; null maps to null.
     */
    private Date localDate2Date(LocalDate localDate) {
        if (null == localDate) {
            return null;
        }
        ZonedDateTime zonedDateTime = localDate.atStartOfDay(ZoneId.systemDefault());
        return Date.from(zonedDateTime.toInstant());
    }

    //获取查询参数中的组织，没有则取用户有权限的组织
    private Set<Long> getOrgIds(Map<String, Object> params, ApiResult result) {
        Set<Long> orgList = null;
        Object orgId = null;
        // orgId is a comma-separated id list, so "12,34,12" gives {12,34}; a non-numeric part
        // throws NumberFormatException. A null or empty map, or a missing orgId, falls back to the
        // permitted orgs.
        if (!CollectionUtils.isEmpty(params) && (orgId = params.get("orgId")) != null) {
            orgList = Stream.of(orgId.toString().split(",")).map(Long::parseLong).collect(Collectors.toSet());
        } else { // 请求参数中没有组织时取用户有权限的组织
            orgList = getPermOrgs(result);
        }

        // An empty set is turned into null, so callers get null both for no orgs and for no
        // permitted orgs.
        if (orgList == null || orgList.size() < 1) {
            return null;
        }
        return orgList;
    }

    /**
     * Returns the permitted orgs. Otherwise it returns null after writing error code 2001 and a
     * message with the current user id into result, leaving the success flag as it was.
     */
    private Set<Long> getPermOrgs(ApiResult result) {
        Set<Long> orgList = OrgHelper.getPermOrgs();
        if (orgList != null && orgList.size() >= 1) {
            return orgList;
        } else {
            String message = String.format(ResManager.loadKDString("您未拥有有权限的资金组织,userId: %1$s", "MonFoundTrafficCardPlugin_7", "tmc-mon-mobile-webapi"), RequestContext.get().getCurrUserId());
            logger.info(message);
            result.setErrorCode("2001");
            result.setMessage(message);
            return null;
        }
    }

    /**
     * <p>
     * 格式化错误提示信息
     * </p>
     *
     * @param noExchangeRateCurrency 缺少汇率的币别
     */
    private String getErrorMessage(List<String> noExchangeRateCurrency) {
        // The message asks the user to maintain rates in the handler's exchange-rate table, from
        // the listed currencies to the handler's currency, using each object's name field.
        DynamicObject currencyObj = amountHandler.getCurrency();
        DynamicObject exchangeRateTable = amountHandler.getExratetable();
        // 英文逗号分隔的多个币别
        String currencyDesc = String.join(",", noExchangeRateCurrency);
        return String.format(ResManager.loadKDString("请在%1$s中维护%2$s到%3$s的汇率", "MonFoundTrafficCardPlugin_8", "tmc-mon-mobile-webapi"),
                exchangeRateTable.getString("name"), currencyDesc, currencyObj.getString("name"));
    }

}
