// Stand-in for Umeng PlatformConfig: the WeChat keys go to no service here.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }
}
