/*
 * Holds one page of video results, with the current page, the token for the next page, the page
 * total and the list of Video items. Page values are Strings. setVideoList keeps the list
 * reference it is given, so changes made through getVideoList are seen by every holder of that
 * list.
 */
package com.taldarel.oldhindisongsfreedownload.model;

import java.util.ArrayList;

public class VideoList {
    private String currentPage;
    private String nextPageToken;
    private String totalPages;
    private ArrayList<Video> videoList;

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }

    public String getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(String totalPages) {
        this.totalPages = totalPages;
    }

    public void setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }

    public ArrayList<Video> getVideoList() {
        return videoList;
    }

    public void setVideoList(ArrayList<Video> videoList) {
        this.videoList = videoList;
    }
}
