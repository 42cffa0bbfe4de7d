// Stand-in for the KUEP light-app card SDK's chart card proxy.
package kd.kuep.capp.sdk;

import kd.kuep.capp.model.card.ChartCard;

public class ChartCardProxy {
    private final ChartCard chartCard = new ChartCard();

    public ChartCard getChartCard() {
        return chartCard;
    }

    public void addDataList(String name, Object value, Object... others) {
        chartCard.getDataList().put(name, value);
    }
}
