// Stand-in for the KUEP light-app card SDK's data list card: title, main item and the items shown.
package kd.kuep.capp.model.card;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class DataListCard {
    private String cardTitle;
    private Map<String, Object> mainData;
    private final Map<String, Object> dataList = new LinkedHashMap<>();

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public void setMainData(String name, Object value) {
        mainData = Collections.singletonMap(name, value);
    }

    public Map<String, Object> getDataList() {
        return dataList;
    }
}
