// Stand-in for ShareSDK: a platform's stored sign-in data (empty until a sign-in completes).
package cn.sharesdk.framework;

import org.json.JSONObject;

import java.util.HashMap;

public class PlatformDb {
    private final HashMap<String, String> data = new HashMap<>();

    public String exportData() {
        return new JSONObject(data).toString();
    }

    public String getUserId() {
        return data.get("userID");
    }

    public String getUserName() {
        return data.get("nickname");
    }

    public String getUserIcon() {
        return data.get("icon");
    }

    boolean isValid() {
        return data.get("token") != null;
    }

    void removeAccount() {
        data.clear();
    }
}
