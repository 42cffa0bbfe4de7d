// Stand-in for the KUEP light-app card SDK's data list card proxy.
package kd.kuep.capp.sdk;

import kd.kuep.capp.model.card.DataListCard;

public class DataListCardProxy {
    private final DataListCard dataListCard = new DataListCard();

    public DataListCard getDataListCard() {
        return dataListCard;
    }

    public void setMainData(String name, Object value, Object... others) {
        dataListCard.setMainData(name, value);
    }

    public void addDataList(String name, Object value, Object... others) {
        dataListCard.getDataList().put(name, value);
    }
}
