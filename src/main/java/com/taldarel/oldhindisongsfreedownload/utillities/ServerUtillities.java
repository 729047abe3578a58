/*
 * Holds the base URLs for video thumbnails, the YouTube Data API and the Dailymotion API as public
 * static strings, which are not final.
 */
package com.taldarel.oldhindisongsfreedownload.utillities;

public class ServerUtillities {
	
	public static String videoThumbUrl = "https://i.ytimg.com/vi/";
	public static String apiUrl = "https://www.googleapis.com/youtube/v3/";
	public static String dailymotionApiUrl = "https://api.dailymotion.com/";
}
