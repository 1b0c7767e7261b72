/*
 * Holds the server URL constants that the app builds requests from, as plain strings joined at
 * compile time. Base hosts and paths are declared first, and endpoint URLs are concatenated from
 * them, so changing a base changes every endpoint built on it. Constants ending in params= or
 * imei= stop at a query key and its equals sign, so a value has to be appended before the URL is
 * usable.
 */
package com.sollatec.gamebox.endpoints;

public interface ServerUrls {
    // GameClosestool 接口基地址
    public static final String gameClosestoolBaseUrl = "http://pis.gamecloud.example/GameClosestool/";
    // GameClosestool 的 ip 地址
    public static final String gameClosestoolIpUrl = "http://203.0.113.10:8190/GameClosestool/";
    //登录
    public static final String signInUrl = gameClosestoolBaseUrl + "basic/signin.action";
    //升级
    public static final String upgradeUrl = gameClosestoolBaseUrl + "basic/upgrade.action";
    //错误日志
    public static final String logErrUrl = gameClosestoolBaseUrl + "basic/logerr.action";

    //pis 地址
    public static final String pisHost = "http://pis.gamecloud.example";
    //反馈系统路径
    public static final String feedbackSysPath = "/UserFeedbackSys/";
    //反馈接口基地址
    public static final String feedbackSysUrl = pisHost + feedbackSysPath;
    /**
     * Ends with the imei query key, so a device value must be appended. It is built on the same
     * base as the sign-in, upgrade and error-log URLs.
     */
    public static final String brvImeiUrl = gameClosestoolBaseUrl + "basic/brv.action?imei=";

    //反馈服务器地址
    public static final String feedbackHostUrl = "http://feedback.appvendor.example/UserFeedbackSys/";
    //pis域名
    public static final String pisSollatecHost = "http://pis.appvendor.example";
    //账户
    public static final String accountHost = "http://account.appvendor.example";
    //应用服务器
    public static final String appsHost = "http://apps.appvendor.example";

    //路径
    public static final String doctoranPath = "/doctoran/";
    public static final String appsPath = "/Apps/";
    /**
     * Supplies the segment between the account host and the device actions, so accountUserUrl is
     * the account host followed by /user/.
     */
    public static final String userPath = "/user/";

    // 账户服务器基地址
    public static final String accountUserUrl = accountHost + userPath;
    // 新增设备
    public static final String deviceInsertUrl = accountUserUrl + "DeviceInsertAction.do?params=";
    // 更新设备
    public static final String deviceUpdateUrl = accountUserUrl + "DeviceUpdateAction.do?params=";
    //获取反馈会话 id
    public static final String threadIdUrl = feedbackSysUrl + "getthreadid.do?params=";
    //获取反馈问题
    public static final String feedbackQuestionsUrl = feedbackSysUrl + "getfeedbakques.do?params=";
    //app升级检测
    public static final String appUpgradeUrl = appsHost + "/Apps/AppUpgradeAction.action?params=";

    /**
     * Built on feedbackHostUrl, not feedbackSysUrl, so image requests go to a different host from
     * the thread id and question endpoints even though both paths end in /UserFeedbackSys/.
     */
    public static final String feedbackImageUrl = feedbackHostUrl + "imgNocite.do?params=";

    // 前缀
    public static final String pisBaseUrl = "http://pis.gamecloud.example/";
}
