// Stand-in for the Cosmic platform's object utilities.
package kd.bos.dataentity.utils;

public class ObjectUtils {
    public static boolean isEmpty(Object obj) {
        return obj == null || obj.toString().isEmpty();
    }
}
