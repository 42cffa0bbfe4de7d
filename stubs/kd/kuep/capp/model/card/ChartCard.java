// Stand-in for the KUEP light-app card SDK's chart card: title, chart type and the items shown.
package kd.kuep.capp.model.card;

import java.util.LinkedHashMap;
import java.util.Map;

public class ChartCard {
    private String cardTitle;
    private ChartType chartType;
    private final Map<String, Object> dataList = new LinkedHashMap<>();

    public enum ChartType { pk }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public void setChartType(ChartType chartType) {
        this.chartType = chartType;
    }

    public Map<String, Object> getDataList() {
        return dataList;
    }
}
