// Stand-in for the ads SDK's reward listener (the SDK is not available here): told when the
// user has earned the reward of a rewarded ad.
package ads;

public interface RewardListener {
    void grantHints();
}
