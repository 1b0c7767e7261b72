/*
 * Inspects connectivity. getNetworkType maps the active network to a code from its mobile extra
 * info, and isNetworkConnected reports whether any network is connected.
 */
package com.sollatec.gamebox.setting.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

  /**
   * @return 0 no network, 1 cmwap, 2 uniwap, 3 ctwap, 4 3gwap, 5 others
   */
  public int getNetworkType(Context ctx) {
    ConnectivityManager mConnectivity = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (mConnectivity == null) return 0;

    NetworkInfo mNetworkInfo =  mConnectivity.getActiveNetworkInfo();
    if (mNetworkInfo == null) return 0;

    // Only mobile networks whose extra info matches one of four names get codes 1 to 4. Other
    // mobile extra info and non-mobile networks return 5.
    if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
      String extraInfo = mNetworkInfo.getExtraInfo();
      if (extraInfo == null) return 5;
      // Lowercasing makes the match case-insensitive, so "CMWAP" gives 1.
      extraInfo = extraInfo.toLowerCase();
      if (extraInfo.equals("cmwap")) {// 中国移动   
        return 1;
      } else if (extraInfo.equals("uniwap")) {// 中国联通   
        return  2;
      } else if (extraInfo.equals("ctwap")) {// 中国电信   
        return  3;
      } else if (extraInfo.equals("3gwap")) {
        return  4;
      }
    }
    return 5;
  }
  
  public boolean isNetworkConnected(Context context) {
    boolean bRet = false;
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (cm != null) {
      // 遍历所有网络，任一已连接即视为有网络
      NetworkInfo[] info = cm.getAllNetworkInfo();
      if (info != null) {     
        for (int ind = 0; ind < info.length; ind++){
          if (info[ind] == null) continue;
          if (info[ind].isConnected()){
            bRet = true;
            break;
          }
        }
      }
    }
    return bRet;
  }
}
