// Stand-in for the Cosmic platform's query service: the rows of a JSON data file, filtered in memory.
package kd.bos.servicehelper;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {
    private static Map<String, DynamicObjectCollection> database = new HashMap<>();

    public static void load(File file) throws IOException {
        ObjectMapper mapper = new ObjectMapper().enable(DeserializationFeature.USE_LONG_FOR_INTS, DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS);
        database = mapper.readValue(file, new TypeReference<Map<String, DynamicObjectCollection>>() { });
    }

    /**
     * This stub ignores selectFields and returns whole rows from the loaded file, whereas the
     * platform's query returns only the selected fields.
     */
    public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters) {
        DynamicObjectCollection rows = new DynamicObjectCollection();
        for (DynamicObject row : database.getOrDefault(entityName, new DynamicObjectCollection())) {
            if (Stream.of(filters).allMatch(filter -> filter.test(row))) {
                rows.add(row);
            }
        }
        return rows;
    }

    public static DynamicObject queryOne(String entityName, String selectFields, QFilter[] filters) {
        DynamicObjectCollection rows = query(entityName, selectFields, filters);
        return rows.isEmpty() ? null : rows.get(0);
    }
}
