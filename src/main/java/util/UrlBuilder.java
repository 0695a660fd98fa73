package util;

public final class UrlBuilder {
    /** Joins the base address, the parameter name and its value. */
    public static String build(String base, String name, String value) {
        // No separator or encoding is added; callers supply both.
        return base + name + value;
    }
}
