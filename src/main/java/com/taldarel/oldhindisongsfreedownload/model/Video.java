/*
 * Holds the id, title, description and thumbnail of one video as plain mutable fields. Each field
 * stays null until its setter runs, and nothing here checks or copies the values it is given.
 */
package com.taldarel.oldhindisongsfreedownload.model;

/**
 * One video row of a listing, as a search service parsed it.
 */
public class Video {
    private String videoId;
    private String videoTitle;
    private String videoDescription;
    private String videoThumb;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public void setVideoDescription(String videoDescription) {
        this.videoDescription = videoDescription;
    }

    public String getVideoThumb() {
        return videoThumb;
    }

    public void setVideoThumb(String videoThumb) {
        this.videoThumb = videoThumb;
    }
}
