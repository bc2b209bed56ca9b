/*
 * Static accessors for the package name, Android ID, model, brand, local IPv4 address and version
 * name that go with payment requests.
 */
package com.eltanix.nym.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 支付上传参数所需的设备与应用信息
 */
public class BbPayUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    /**
     * 本机第一个非回环的 IPv4 地址，没有时为空
     */
    public static String getLocalIpAddress() {
        try {
            // Walks interfaces and their addresses in enumeration order and returns the first
            // non-loopback IPv4. IPv6 addresses are skipped, and with several active networks the
            // result depends on that order.
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Errors, such as a null interface list, end in the same empty string as finding no
            // address.
            e.printStackTrace();
        }
        return "";
    }

    public static String getVersion(Context context) {
        // Inherits the empty-string fallback of AppUtils.getVersionName.
        return AppUtils.getVersionName(context);
    }
}
