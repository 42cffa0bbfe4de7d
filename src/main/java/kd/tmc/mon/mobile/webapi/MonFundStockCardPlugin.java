/*
 * Builds the data for a mobile fund-stock card. It resolves the organisations from the request or
 * else from the user's permissions, then sums bank balances, bills and cash account balances for
 * them through three helpers. It returns a list card whose main figure is the total and whose
 * three rows are the parts. A missing exchange rate becomes a failed ApiResult naming the
 * currencies; other MONExceptions propagate.
 */
package kd.tmc.mon.mobile.webapi;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.bill.IBillWebApiPlugin;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.api.ApiResult;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.util.CollectionUtils;
import kd.kuep.capp.model.card.DataListCard;
import kd.kuep.capp.sdk.DataListCardProxy;
import kd.tmc.mon.mobile.business.AccountBalanceHelper;
import kd.tmc.mon.mobile.business.AmountHandler;
import kd.tmc.mon.mobile.business.CdmBillHelper;
import kd.tmc.mon.mobile.business.FundFlowHelper;
import kd.tmc.mon.mobile.business.OrgHelper;
import kd.tmc.mon.mobile.business.exception.MONErrorCodeBox;
import kd.tmc.mon.mobile.business.exception.MONException;

/**
 * <p>
 *     该api接口提供资金存量卡片的数据支持
 * </p>
 */
@Deprecated
public class MonFundStockCardPlugin implements IBillWebApiPlugin {
    /**
     * Shared handler that supplies the unit alias, the amount formatting, and the currency and
     * exchange-rate table used in the missing-rate message.
     */
    public final AmountHandler amountHandler = AmountHandler.getAmountHandler();

    public static final Log logger = LogFactory.getLog(MonFundStockCardPlugin.class);

    @Override
    public ApiResult doCustomService(Map<String, Object> params) {
        logger.info("MonFundStockCardPlugin request parameters：" + params);
        ApiResult result = new ApiResult();
        // The result starts as a success, and only the missing-rate branch sets it to false; the
        // org lookup may add an error code and message while it stays true.
        result.setSuccess(true);
        try {
            // This may be null, and all three helpers are still called with it.
            Set<Long> orgLst = getOrgIds(params, result);
            //银行存款
            BigDecimal sumMoney = AccountBalanceHelper.getSumMoney(orgLst);
            //票据
            BigDecimal sumTicket = CdmBillHelper.sumMoneyBill(orgLst);
            //现金
            BigDecimal sumCashAcctBalance = FundFlowHelper.sumCashAcctBalance(orgLst);
            //资金总额
            BigDecimal totalAmount = sumMoney
                    .add(sumTicket)
                    .add(sumCashAcctBalance);

            DataListCardProxy cardProxy = new DataListCardProxy();
            DataListCard card = cardProxy.getDataListCard();
            // The unit alias in the label matches the unit used by formatAmount on the same
            // handler.
            String mainData = String.format(ResManager.loadKDString("资金总额（%1$s）", "MonFundStockCardPlugin_1", "tmc-mon-mobile-webapi"), amountHandler.getUnitAlias());
            card.setCardTitle(ResManager.loadKDString("资金存量", "MonFundStockCardPlugin_0", "tmc-mon-mobile-webapi"));
            cardProxy.setMainData(mainData, amountHandler.formatAmount(totalAmount), null, null);
            //银行存款
            cardProxy.addDataList(
                    ResManager.loadKDString("银行存款", "MonFundStockCardPlugin_2", "tmc-mon-mobile-webapi"),
                    amountHandler.formatAmount(sumMoney), null, null, null, null, null, null);
            //票据
            cardProxy.addDataList(
                    ResManager.loadKDString("票据", "MonFundStockCardPlugin_3", "tmc-mon-mobile-webapi"),
                    amountHandler.formatAmount(sumTicket), null, null, null, null, null, null);
            //现金
            cardProxy.addDataList(
                    ResManager.loadKDString("现金", "MonFundStockCardPlugin_4", "tmc-mon-mobile-webapi"),
                    amountHandler.formatAmount(sumCashAcctBalance), null, null, null, null, null, null);
            result.setData(card);
        } catch (MONException e) {
            // 缺少汇率时返回错误码 NO_EXCHANGE_RATE 及提示信息
            if (MONErrorCodeBox.NO_EXCHANGE_RATE.match(e)) {
                logger.error("MonFundStockCardPlugin handle failed ", e);
                result.setSuccess(false);
                result.setErrorCode(e.getErrorCode().getCode());
                // The exception's first argument is cast to the list of currency names missing a
                // rate, and the code comes from the exception.
                result.setMessage(getErrorMessage((List<String>) e.getArgs()[0]));
            } else { //其他异常直接抛出
                throw e;
            }
        }
        return result;
    }

    // 这里会基于param中是否有金融组织参数,抉择是通过参数还是基于用户有权限组织
    private Set<Long> getOrgIds(Map<String, Object> params, ApiResult result) {
        Set<Long> orgList = null;
        Object orgId = null;
        // orgId is a comma-separated id list, so "7,8,7" gives {7,8}; a non-numeric part throws
        // NumberFormatException. A null or empty map, or no orgId, uses the permitted orgs.
        if (!CollectionUtils.isEmpty(params) && (orgId = params.get("orgId")) != null) {
            orgList = Stream.of(orgId.toString().split(",")).map(Long::parseLong).collect(Collectors.toSet());
        } else { // 请求参数中没有组织时取用户有权限的组织
            orgList = getPermOrgs(result);
        }

        // An empty set becomes null, the same value as when there are no permitted orgs.
        if (orgList == null || orgList.size() < 1) {
            return null;
        }
        return orgList;
    }

    /**
     * Returns the permitted orgs, or null after setting error code 3001 and a message with the
     * current user id on result. The success flag is left unchanged.
     */
    private Set<Long> getPermOrgs(ApiResult result) {
        Set<Long> orgList = OrgHelper.getPermOrgs();
        if (orgList != null && orgList.size() >= 1) {
            return orgList;
        } else {
            String message = String.format(ResManager.loadKDString("您未拥有有权限的资金组织,userId: %1$s", "MonFundStockCardPlugin_6", "tmc-mon-mobile-webapi"), RequestContext.get().getCurrUserId());
            logger.info(message);
            result.setErrorCode("3001");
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
        // The result names the handler's exchange-rate table, the comma-joined missing currencies
        // and the handler's currency, each taken from the object's name field.
        DynamicObject currencyObj = amountHandler.getCurrency();
        DynamicObject exchangeRateTable = amountHandler.getExratetable();
        // 英文逗号分隔的多个币别
        String currencyDesc = String.join(",", noExchangeRateCurrency);
        return String.format(ResManager.loadKDString("请在%1$s中维护%2$s到%3$s的汇率", "MonFundStockCardPlugin_7", "tmc-mon-mobile-webapi"),
                exchangeRateTable.getString("name"), currencyDesc, currencyObj.getString("name"));
    }
}
