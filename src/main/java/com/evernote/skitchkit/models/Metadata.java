/*
 * Serializable bean holding a title, two version strings and a growing list of user agent strings.
 */
package com.evernote.skitchkit.models;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class Metadata implements Serializable
{
    private String title;
    private String creatorVersion;
    private String version;
    private List<String> userAgentHistory;

    /**
     * Creates the list on the first append, so the getter returns null until something is added or
     * set. Appends go into whatever list was set, duplicates and nulls included.
     */
    public void addToUserAgentHistory(String userAgent)
    {
        if (userAgentHistory == null)
        {
            userAgentHistory = new LinkedList<String>();
        }

        userAgentHistory.add(userAgent);
    }

    public String getCreatorVersion()
    {
        return creatorVersion;
    }

    public String getTitle()
    {
        return title;
    }

    public List<String> getUserAgentHistory()
    {
        return userAgentHistory;
    }

    public String getVersion()
    {
        return version;
    }

    public void setCreatorVersion(String creatorVersion)
    {
        this.creatorVersion = creatorVersion;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * Keeps the caller's list object, so later appends change that same list.
     */
    public void setUserAgentHistory(List<String> userAgentHistory)
    {
        this.userAgentHistory = userAgentHistory;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

}
