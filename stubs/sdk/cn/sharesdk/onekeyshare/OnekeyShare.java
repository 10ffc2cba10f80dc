// Stand-in for ShareSDK's OnekeyShare: the content of a share from the platform list.
package cn.sharesdk.onekeyshare;

import java.util.HashMap;

public class OnekeyShare {
    private final HashMap<String, Object> params = new HashMap<>();
    private boolean ssoDisabled;

    public void disableSSOWhenAuthorize() { ssoDisabled = true; }

    public void setTitle(String title) { params.put("title", title); }

    public void setTitleUrl(String titleUrl) { params.put("titleUrl", titleUrl); }

    public void setText(String text) { params.put("text", text); }

    public void setImageUrl(String imageUrl) { params.put("imageUrl", imageUrl); }

    public void setUrl(String url) { params.put("url", url); }
}
