// Stand-in for the ads SDK's ad request (the SDK is not available here): the app sets no
// targeting, so a request carries nothing beyond being made through its builder.
package ads;

public final class AdsRequest {

    public AdsRequest(Builder builder) {
        if (builder == null) throw new IllegalArgumentException("builder is null");
    }

    public static final class Builder {
    }
}
