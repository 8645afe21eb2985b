/*
 * Null-tolerant string helpers: null and "" both count as empty, and nullToEmpty maps null to ""
 * while returning other strings unchanged.
 */
package app.device.util;

public final class StringUtils {
    public static boolean isEmpty(String sequence) {
        return sequence == null || sequence.length() == 0;
    }

    public static String nullToEmpty(String sequence) {
        return sequence == null ? "" : sequence;
    }

    public static boolean isNotEmpty(String sequence) {
        return !isEmpty(sequence);
    }
}
