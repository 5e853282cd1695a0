/*
 * Stand-in for the Youmi ad SDK's AdManager: no ad service is reached. The online config answers
 * from the JVM system property youmi.online.<key>, on the main thread, and fails when it is unset.
 */
package net.youmi.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.youmi.android.dev.OnlineConfigCallBack;

public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance(Context context) {
        return INSTANCE;
    }

    public void init(String appId, String appSecret, boolean testMode) {
    }

    public void asyncGetOnlineConfig(final String key, final OnlineConfigCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                String value = System.getProperty("youmi.online." + key);
                if (value != null) {
                    callBack.onGetOnlineConfigSuccessful(key, value);
                } else {
                    callBack.onGetOnlineConfigFailed(key);
                }
            }
        });
    }
}
