/*
 * Records each client event only as a debug log line, code:msg, under the app's test log tag.
 */
package com.eltanix.nym.utils;

import android.content.Context;
import android.util.Log;

import com.eltanix.nym.enums.EventType;

/**
 * 客户端事件记录
 */
public class EventUtils {

    public static void event(Context context, EventType eventType) {
        Log.d(Constants.APP_TEST_LOG_FLAG, eventType.getCode() + ":" + eventType.getMsg());
    }
}
