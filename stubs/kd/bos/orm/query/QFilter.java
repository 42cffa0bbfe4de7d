// Stand-in for the Cosmic platform's query filter, tested on the rows of the stand-in database.
package kd.bos.orm.query;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public boolean test(DynamicObject row) {
        Object field = row.get(property);
        if (QCP.in.equals(cp)) {
            return value instanceof Collection && ((Collection<?>) value).contains(field);
        }
        // 数据文件中日期以 yyyy-MM-dd 文本保存
        Object expected = value instanceof Date ? new SimpleDateFormat("yyyy-MM-dd").format((Date) value) : value;
        if (QCP.equals.equals(cp)) {
            return Objects.equals(field, expected);
        }
        int compared = ((Comparable<Object>) field).compareTo(expected);
        return QCP.large_equals.equals(cp) ? compared >= 0 : compared < 0;
    }
}
