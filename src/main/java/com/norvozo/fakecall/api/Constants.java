package com.norvozo.fakecall.api;

/**
 * App-wide settings. The links are defaults that the config from the server overwrites.
 */
public class Constants {

    /**
     * The config server; by default the stand-in in stubs/server on this machine. The system
     * property fakecall.server points it elsewhere.
     */
    public static String baseUrl = System.getProperty("fakecall.server", "http://localhost:8080/");

    public static String appCode = "fakecall";

    public static String shareText = "Try Fake Call: schedule a fake incoming call. market://details?id=com.norvozo.fakecall";

    public static String moreAppsLink = "market://search?q=pub:Norvozo";

    public static String privacyLink = "https://example.com/fakecall/privacy";

    public static String bannerAdImageUrl = "";

    public static String bannerAdLink = "";

    public static String fullScreenAdImageUrl = "";

    public static String fullScreenAdLink = "";
}
