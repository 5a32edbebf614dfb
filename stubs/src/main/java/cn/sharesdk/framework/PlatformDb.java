// Stand-in for the ShareSDK sign-in and share service (cn.sharesdk), written for this app: the signed-in
// account of a platform.
package cn.sharesdk.framework;

public class PlatformDb {

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void putUserId(String userId) {
        this.userId = userId;
    }
}
