/*
 * Runs the fund-stock and fund-flow card plug-ins through ApiHost.call, using user ids, request
 * parameters and stubs/data.json. It compares the plug-in's whole JSON reply text with the
 * expected text, so field order and number formatting matter. The cases cover explicit and default
 * orgs, a user with no permitted org, a missing exchange rate, and date windows.
 */
package kd.tmc.mon.mobile.webapi;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import kd.bos.webapi.ApiHost;

public class MonCardPluginTest {
    private static final String STOCK = "kd.tmc.mon.mobile.webapi.MonFundStockCardPlugin";
    private static final String FLOW = "kd.tmc.mon.mobile.webapi.MonFoundTrafficCardPlugin";
    private static final String DATA = "stubs/data.json";
    /**
     * The first %s is the errorCode and message pair, followed by the total, bank, bill and cash
     * figures in 万元. For example, 1,271.00 + 30.00 + 2.51 = 1,303.51.
     */
    private static final String STOCK_CARD = "{'success':true,%s,'data':{'cardTitle':'资金存量','mainData':{'资金总额（万元）':'%s'},"
            + "'dataList':{'银行存款':'%s','票据':'%s','现金':'%s'}}}";

    /**
     * Expected JSON is written with single quotes and turned into double quotes before the exact
     * string comparison.
     */
    private static void assertResult(String expected, String... args) throws Exception {
        assertEquals(expected.replace('\'', '"'), ApiHost.call(args));
    }

    @Test
    public void fundStockCard() throws Exception {
        String card = String.format(STOCK_CARD, "'errorCode':null,'message':null", "1,303.51", "1,271.00", "30.00", "2.51");
        // An explicit orgId list and an omitted orgId are both expected to give the same figures
        // for user 1.
        assertResult(card, STOCK, DATA, "1", "orgId=100,200");
        assertResult(card, STOCK, DATA, "1");
    }

    @Test
    public void noPermittedOrg() throws Exception {
        // User 2 still gets success true, with error code 3001 and every figure at 0.00.
        assertResult(String.format(STOCK_CARD, "'errorCode':'3001','message':'您未拥有有权限的资金组织,userId: 2'", "0.00", "0.00", "0.00", "0.00"),
                STOCK, DATA, "2");
    }

    @Test
    public void noExchangeRate() throws Exception {
        // Organisation 300 is expected to fail with success false, errorCode NO_EXCHANGE_RATE, a
        // message naming the currency and null data.
        assertResult("{'success':false,'errorCode':'NO_EXCHANGE_RATE','message':'请在基准汇率表中维护港币到人民币的汇率','data':null}",
                STOCK, DATA, "1", "orgId=300");
    }

    @Test
    public void fundFlowCard() throws Exception {
        String card = "{'success':true,'errorCode':null,'message':null,'data':{'cardTitle':'资金流量','chartType':'pk',"
                + "'dataList':{'收入（万元）':'%s','支出（万元）':'%s'}}}";
        // With only a start date the totals are 15.00 and 5.00. Adding endDate=2026-12-03 gives
        // 22.10 and 13.00.
        assertResult(String.format(card, "15.00", "5.00"), FLOW, DATA, "1", "startDate=2026-12-01");
        assertResult(String.format(card, "22.10", "13.00"), FLOW, DATA, "1", "startDate=2026-12-01", "endDate=2026-12-03");
    }
}
