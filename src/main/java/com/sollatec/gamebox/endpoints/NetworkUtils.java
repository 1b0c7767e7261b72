/*
 * Reports the device's network state through ConnectivityManager. getNetworkType and
 * getConnectedNetworkInfo both prefer the active network and, if it is missing or disconnected,
 * fall back to the first connected entry among all networks. The other helpers build on this:
 * isNetworkConnected tests the type, getApnName reads the connected network's name, getApnType
 * classifies the active mobile APN, and getLocalIpAddress picks an address for the current
 * connection.
 */
package com.sollatec.gamebox.endpoints;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import com.sollatec.gamebox.sysinfo.SysCheckUtils;

public class NetworkUtils {
	
	public static final int NETWORK_NONE = 0;
	public static final int NETWORK_MOBILE = 1;
	public static final int NETWORK_WIFI = 2;
	
	public static final int NETWORK_GPRS = 3;
	public static final int NETWORK_CMWAP = 4;
	public static final int NETWORK_UNIWAP = 5;
	public static final int NETWORK_CTWAP = 6;
	public static final int NETWORK_3GWAP = 7;

	//测试网络状况
	public static int getNetworkType(@NonNull Context context) {
		int netType = NETWORK_NONE;
		NetworkInfo info = null;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		if (connectivityManager != null) {
			info = connectivityManager.getActiveNetworkInfo();
			//当前网络链接已经断开
			if ((null == info) || (!info.isConnected())) {
				info = null;
				NetworkInfo[] allInfo = connectivityManager.getAllNetworkInfo();
				if (allInfo != null) {
					for (int i = 0; i < allInfo.length; i++) {
						if ((allInfo[i] != null) && (allInfo[i].isConnected())) {
							info = allInfo[i];
							break;
						}
					}
				}
			}

			// Only Wi-Fi is singled out; any other connected type, including non-mobile ones, is
			// reported as NETWORK_MOBILE.
			if (info != null) {
				if (ConnectivityManager.TYPE_WIFI == info.getType()) {
					netType = NETWORK_WIFI;
				} else {
					netType = NETWORK_MOBILE;
				}
			}
		}
		
		return netType;
	}

	@Nullable
	public static final String getApnName(@NonNull Context context) {
		String apnName = null;

		NetworkInfo networkInfo = NetworkUtils.getConnectedNetworkInfo(context);
		if (networkInfo != null) {
			// A Wi-Fi network yields "wifi". Any other type yields its lower-cased extra info,
			// which is null when the system supplies none.
			apnName = networkInfo.getTypeName().toLowerCase(); 
			if (!apnName.equals("wifi")) {
				apnName = networkInfo.getExtraInfo();
				if (apnName != null) {
					apnName = apnName.toLowerCase();
				}
			}
		}
		
		return apnName;
	}

	@Nullable
	public static final NetworkInfo getConnectedNetworkInfo(@NonNull Context context) {
		NetworkInfo info = null;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		if (connectivityManager != null) {
			info = connectivityManager.getActiveNetworkInfo();
			if ((null != info) && (info.isConnected())) 
				return info;
			info = null;

			NetworkInfo[] allInfo = connectivityManager.getAllNetworkInfo();
			if (allInfo != null) {
				for (int i = 0; i < allInfo.length; i++) {
					if ((allInfo[i] != null) && (allInfo[i].isConnected())) {
						info = allInfo[i];
						break;
					}
				}
			}
		}
		
		return info;
	}

	public static boolean isNetworkConnected(@NonNull Context context) {
		return getNetworkType(context) != NETWORK_NONE;
	}

	public static int getApnType(@NonNull Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		
		// Unlike getNetworkType, this looks only at the active network, with no fallback scan and
		// no connected check.
		NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
		int apntType = 0;
		if (activeNetInfo == null) {
			apntType = NETWORK_NONE;
		} else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			String netMode = activeNetInfo.getExtraInfo(); 
			if (netMode == null) {
				apntType = NETWORK_NONE;
			} else {
				// Lower-casing makes the match case-insensitive, so an extra info of "CMWAP" gives
				// NETWORK_CMWAP.
				netMode = netMode.toLowerCase(); 
				if (netMode.equals("cmwap")) {
					apntType = NETWORK_CMWAP;
				} else if (netMode.equals("uniwap")) {
					apntType = NETWORK_UNIWAP;
				} else if (netMode.equals("ctwap")) {
					apntType = NETWORK_CTWAP;
				} else if (netMode.equals("3gwap")) {
					apntType = NETWORK_3GWAP;
				} else {
					// An unrecognised mobile APN yields NETWORK_WIFI, as does every non-mobile
					// type. The only results are therefore NONE, WIFI and the four WAP values.
					apntType = NETWORK_WIFI;
				}
			}

		} else {
			apntType = NETWORK_WIFI;
		}
		return apntType;
	}

	//returns the wifi address, else the first non-loopback interface address
	@Nullable
	public static synchronized String getLocalIpAddress(@Nullable Context context) {
		if (context == null) {
			return null;
		}
		
		int type = NetworkUtils.getNetworkType(context);
		if (NetworkUtils.NETWORK_WIFI == type) {
			WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			// If Wi-Fi is reported but disabled, control falls through to the interface scan
			// below.
			if (wifiMgr.isWifiEnabled()) {
				return (String.valueOf(SysCheckUtils.ipToString(wifiMgr.getConnectionInfo().getIpAddress())));
			}
		}
		
		try {
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			// Returns the first non-loopback address of the first interface that has one, whatever
			// its address family, so it may be an IPv6 address. A SocketException is printed and
			// the method returns null.
			while (en.hasMoreElements()) {
				NetworkInterface intf = en.nextElement();
				Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
				while (enumIpAddr.hasMoreElements()) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		}
		
		return null;
	}
	
}
