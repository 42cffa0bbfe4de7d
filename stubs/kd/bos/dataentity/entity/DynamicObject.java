// Stand-in for the Cosmic platform's data row: field name to value.
package kd.bos.dataentity.entity;

import java.math.BigDecimal;
import java.util.LinkedHashMap;

public class DynamicObject extends LinkedHashMap<String, Object> {
    public String getString(String name) {
        Object value = get(name);
        return value == null ? null : value.toString();
    }

    public long getLong(String name) {
        return ((Number) get(name)).longValue();
    }

    public BigDecimal getBigDecimal(String name) {
        Object value = get(name);
        return value == null ? BigDecimal.ZERO : new BigDecimal(value.toString());
    }
}
