package ads;

/**
 * State of one rewarded-ad showing: rewardEarned is set when the user earned the reward
 * (CallbackDispatcher.onUserEarnedReward), which unlocks the content the ad stood in front of.
 */
public class RewardedAdHelper {

    public boolean rewardEarned = false;
}
