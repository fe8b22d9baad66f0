package com.evernote.data.promotion;

/**
 * A promotion (perk) of the promotion list: its banner, colours, link and closing date, as the
 * remote config lists them.
 */
public class Promotion {
    private String dueDate;
    private String backGroundColor;
    private String darkModebackGroundColor;
    private String pageBannerX2Url;
    private String darkModePageBannerX2Url;
    private String url;
    private String eventLabel;

    public String getDueDate() {
        return dueDate;
    }

    public String getBackGroundColor() {
        return backGroundColor;
    }

    public String getDarkModebackGroundColor() {
        return darkModebackGroundColor;
    }

    public String getPageBannerX2Url() {
        return pageBannerX2Url;
    }

    public String getDarkModePageBannerX2Url() {
        return darkModePageBannerX2Url;
    }

    public String getUrl() {
        return url;
    }

    public String getEventLabel() {
        return eventLabel;
    }
}
