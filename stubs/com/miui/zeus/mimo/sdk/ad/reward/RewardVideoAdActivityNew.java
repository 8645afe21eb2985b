// Stand-in for the MiMo ad SDK's newer reward video screen (com.miui.zeus.mimo.sdk.ad.reward
// .RewardVideoAdActivityNew): the same screen.
package com.miui.zeus.mimo.sdk.ad.reward;

public class RewardVideoAdActivityNew extends RewardVideoAdActivity {
}
