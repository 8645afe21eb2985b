// Stand-in for the ad mediation SDK's reward record (an ad service, not rebuilt).
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
    public String name;
    public int count;
}
