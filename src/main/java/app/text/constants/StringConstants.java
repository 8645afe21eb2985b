package app.text.constants;

// Shared text: the default config server address, which the code does not show.
public final class StringConstants {
    public static String text = "";
}
