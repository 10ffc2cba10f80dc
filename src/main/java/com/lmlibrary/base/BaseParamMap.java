package com.lmlibrary.base;

import com.lmlibrary.UserUtils;

import java.util.HashMap;

/**
 * Request parameters; starts with the user's token when logged in.
 */
public class BaseParamMap extends HashMap<String, String> {

    public BaseParamMap() {
        if (UserUtils.isLogin()) {
            put("token", UserUtils.getToken());
        }
    }
}
