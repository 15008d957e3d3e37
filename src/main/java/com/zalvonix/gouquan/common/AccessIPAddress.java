/*
 * Reports a device IP address as text. getLoginIP asks ConnectivityManager for the active network
 * and keeps it in mActiveNetInfo, then setUpInfo scans the network interfaces through
 * getLocalIpAddress. With no active network the result is a placeholder text. For network types
 * other than Wi-Fi or mobile it is an empty string, when no suitable address exists it is null,
 * and otherwise it is the first non-loopback, non-link-local address.
 */
package com.zalvonix.gouquan.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class AccessIPAddress {

    private ConnectivityManager mConnectivityManager = null;
    private NetworkInfo mActiveNetInfo = null;
    private Context context=null;

    public AccessIPAddress(Context context){
    	this.context=context;
    }
    // 获取登录用户的IP
    public String getLoginIP() {
        mConnectivityManager = (ConnectivityManager) this.context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // 检查网络连接，如果无网络可用，就不需要进行连网操作等
        mActiveNetInfo = mConnectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, and returning here keeps
        // setUpInfo from dereferencing a null mActiveNetInfo.
        if (mActiveNetInfo == null) {
            // 当前无可用网络
            return "未知";
        }
        // 判断是不是连接的是不是wifi
        return setUpInfo();
    }

    // 获取本机第一个非回环、非链路本地的IP地址
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Takes the first match in enumeration order, which can be an IPv4 or an IPv6
                    // address depending on what the interface lists first.
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) { return inetAddress
                            .getHostAddress().toString(); }
                }
            }
        } catch (SocketException ex) {
            Log.e("WifiPreference IpAddress", ex.toString());
        }
        return null;
    }

    /**
     * Must run after getLoginIP has set mActiveNetInfo; on a fresh instance that field is null and
     * this throws a NullPointerException.
     */
    public String setUpInfo() {
        // IP地址
        String IpAddress = "";

        // 判断是不是连接的是不是wifi
        if (mActiveNetInfo.getType() == ConnectivityManager.TYPE_WIFI) { // 当前使用wifi
            IpAddress = getLocalIpAddress();
        } else if (mActiveNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) { // 当前使用2G/3G/4G网络
                                                                                  // mobile
            IpAddress = getLocalIpAddress();
        }

        return IpAddress;
    }

}
