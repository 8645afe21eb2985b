// Stand-in for OkHttp's MediaType (called by obfuscated names): a content type string.
package okhttp3;

public final class MediaType {
    final String value;

    private MediaType(String value) {
        this.value = value;
    }

    /** MediaType.parse */
    public static MediaType I11I11I1(String value) {
        return new MediaType(value);
    }

    @Override
    public String toString() {
        return value;
    }
}
