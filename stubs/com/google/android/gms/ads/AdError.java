// Stand-in for the Google Mobile Ads SDK's AdError: not the real SDK, only what the adapters and the host call.
package com.google.android.gms.ads;

public class AdError {

    private final int code;
    private final String domain;
    private final String message;

    public AdError(int code, String domain, String message) {
        this.code = code;
        this.domain = domain;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getDomain() {
        return domain;
    }

    public String getMessage() {
        return message;
    }
}
