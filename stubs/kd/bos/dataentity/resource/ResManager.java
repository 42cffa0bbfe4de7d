// Stand-in for the Cosmic platform's multi-language resources: gives the text as written.
package kd.bos.dataentity.resource;

public class ResManager {
    public static String loadKDString(String text, String resourceId, String system) {
        return text;
    }
}
