// Stand-in for the ShareSDK sign-in and share service (cn.sharesdk), written for this app: one sign-in/share
// platform. Whether its client app is on the device, and which account it signs in with, come from
// the subclass (settings given as system properties); results arrive on the main thread.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_WEBPAGE = 4;

    private final PlatformDb mDb = new PlatformDb();
    private PlatformActionListener mListener;

    public abstract String getName();

    /** null when the client app is installed, else the error the service reports. */
    protected abstract Throwable checkClient();

    /** The user info of the account the client is signed in with, or null if none; sets the db's user id. */
    protected HashMap<String, Object> readUser() {
        return null;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public PlatformDb getDb() {
        return mDb;
    }

    public boolean isAuthValid() {
        return mDb.getUserId() != null;
    }

    public void removeAccount(boolean removeCookie) {
        mDb.putUserId(null);
    }

    public void showUser(String account) {
        final PlatformActionListener listener = mListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                Throwable missing = checkClient();
                if (missing != null) {
                    listener.onError(Platform.this, ACTION_USER_INFOR, missing);
                    return;
                }
                HashMap<String, Object> user = readUser();
                if (user == null) {
                    listener.onError(Platform.this, ACTION_USER_INFOR, new IllegalStateException(getName() + " has no signed-in account"));
                } else {
                    listener.onComplete(Platform.this, ACTION_USER_INFOR, user);
                }
            }
        });
    }

    public void share(ShareParams params) {
        final PlatformActionListener listener = mListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                Throwable missing = checkClient();
                if (missing != null) {
                    listener.onError(Platform.this, ACTION_SHARE, missing);
                } else {
                    listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            }
        });
    }

    /** What a share would send; the stand-in sends nothing, so it keeps none of it. */
    public static class ShareParams {

        public void setText(String text) {
        }

        public void setTitle(String title) {
        }

        public void setUrl(String url) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setShareType(int shareType) {
        }

        public void setImageData(Bitmap imageData) {
        }
    }
}
