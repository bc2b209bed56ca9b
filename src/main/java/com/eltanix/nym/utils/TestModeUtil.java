/*
 * Treats any channel name that contains dev, such as devtest, as a development build.
 */
package com.eltanix.nym.utils;

import android.content.Context;

public class TestModeUtil {

    /**
     * 是否为开发渠道包
     */
    public static boolean isAppDev(Context context) {
        return Constants.CHANNEL.contains("dev");
    }
}
