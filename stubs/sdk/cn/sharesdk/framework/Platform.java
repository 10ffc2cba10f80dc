// Stand-in for ShareSDK: a third-party platform. Its app is not here, so sign-in (showUser) and share answer
// that they were cancelled, on the main looper.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void setTitle(String title) { params.put("title", title); }

        public void setTitleUrl(String titleUrl) { params.put("titleUrl", titleUrl); }

        public void setText(String text) { params.put("text", text); }

        public void setImageUrl(String imageUrl) { params.put("imageUrl", imageUrl); }

        public void setUrl(String url) { params.put("url", url); }

        public void setSite(String site) { params.put("site", site); }

        public void setSiteUrl(String siteUrl) { params.put("siteUrl", siteUrl); }

        public void setShareType(int shareType) { params.put("shareType", shareType); }
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
        ssoDisabled = disable;
    }

    /**
     * PlatformDb here never stores a token, so this is always false; ShareSDK answers true once a
     * sign-in has stored one.
     */
    public boolean isAuthValid() {
        return db.isValid();
    }

    /**
     * removeCookie is ignored here; ShareSDK also clears the platform's web cookies when it is
     * true.
     */
    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    public void showUser(String account) {
        cancelled(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        cancelled(ACTION_SHARE);
    }

    private void cancelled(final int action) {
        final PlatformActionListener l = listener;
        if (l != null) new Handler(Looper.getMainLooper()).post(() -> l.onCancel(this, action));
    }
}
