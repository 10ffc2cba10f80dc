/*
 * Reads an authorisation result map. resultStatus is copied as is. The result string, made of
 * key=value pairs joined by &, is scanned for result_code and auth_code, and other keys are
 * ignored. With removeBrackets, values wrapped in double quotes lose the quotes.
 */
package lium.buz.zzdcuser.bean;

import android.text.TextUtils;

import java.util.Map;

/**
 * Alipay's authorisation answer (AuthTask.authV2): resultStatus, and inside result the
 * result_code and auth_code.
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        // A missing or empty result leaves both codes null.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String pair : result.split("&")) {
            // Only the first '=' splits the pair, so a value may itself contain '='.
            int eq = pair.indexOf('=');
            String value = pair.substring(eq + 1);
            // Example: auth_code="abc" gives abc. The length check keeps a lone " unchanged, since
            // it both starts and ends with a quote.
            if (removeBrackets && value.startsWith("\"") && value.endsWith("\"") && value.length() > 1) {
                value = value.substring(1, value.length() - 1);
            }
            String key = pair.substring(0, eq);
            // If a key repeats, the last value wins.
            if (key.equals("result_code")) {
                resultCode = value;
            } else if (key.equals("auth_code")) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
