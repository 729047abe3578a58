/*
 * Holds process-wide static settings shared by the activities: ad switches kept as strings,
 * relative service and image paths, preference key names, and the interstitial counter.
 */
package com.taldarel.oldhindisongsfreedownload.global;

public class Global {
    public static final String NotificationService = "/Registeration.asmx/AddRegisteration";
    /**
     * Read with equalsIgnoreCase("true"), so any other text turns the network off; Admob is
     * checked first when both are "true".
     */
    public static String AdmobActive = "true";
    public static String FacebookAdActive = "false";
    public static final String AdmobActiveKey = "AdmobActiveKey";
    public static final String RatingAttempt = "RatingAttempt";
    public static final String RatingKey = "RatingKey";
    public static String MainShortDesc = "";
    public static String PlayStoreUrl = "https://play.google.com/store/apps/details?id=";
    public static String BaseService = "/Services/VideoApps.asmx";
    public static String CategoryImageFolder = "/Images/AppImages/";
    public static String BannerImageUrl = "/Images/TopBanner/";
    public static String ImageFolder = "/Images/AppImages/";
    public static String YoutubeAPIKey = "";
    public static int FadeInTime = 1000;
    /**
     * Starts equal to AdmobLimit, so the first eligible navigation shows an interstitial; being
     * static, it is shared by every screen in the process.
     */
    public static int AdmobCount = 3;
    public static int AdmobLimit = 3;
    public static final String PREFS_NAME = "App";
    
}
