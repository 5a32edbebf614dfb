// Stand-in for the ShareSDK sign-in and share service (cn.sharesdk), written for this app: the error reported
// when the WeChat client is not installed (the app compares its simple class name).
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends RuntimeException {

    public WechatClientNotExistException() {
        super("WeChat client is not installed");
    }
}
