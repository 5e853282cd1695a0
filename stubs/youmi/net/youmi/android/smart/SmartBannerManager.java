/* Stand-in for the Youmi ad SDK's smart banner: it checks no config and shows nothing. */
package net.youmi.android.smart;

import android.content.Context;

public class SmartBannerManager {
    public static void checkSmartBannerAdConfig(Context context) {
    }
}
