// Stand-in for OkHttp 3's okhttp3.MediaType (the code calls it through obfuscated member names): a "type/subtype" content type.
package okhttp3;

public final class MediaType {
    public final String value;

    public MediaType(String value) {
        this.value = value;
    }

    // parse: null when the text is not a content type
    public static MediaType I11I11I1(String value) {
        if (value == null || value.indexOf('/') <= 0) {
            return null;
        }
        return new MediaType(value.trim());
    }

    @Override
    public String toString() {
        return value;
    }
}
