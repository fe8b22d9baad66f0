/*
 * Gson model of a note to save: its title, target notebook GUID and ENML body, each under the
 * matching JSON key.
 */
package com.evernote.officialnotebook.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class NoteInfo {

    @SerializedName("title")
    public String title;

    @SerializedName("notebookGuid")
    public String notebookGuid;

    @SerializedName("enml")
    public String enml;

}
