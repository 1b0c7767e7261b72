// Stand-in for Mob ShareSDK's cn.sharesdk.wechat.utils.WechatClientNotExistException (WeChat is
// not installed), which no Maven registry serves. The app matches it by its simple name.
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Throwable {
}
