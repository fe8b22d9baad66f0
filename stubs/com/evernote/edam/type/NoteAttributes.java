// Stands in for the maker's thrift client library: a note's attributes (reminders, source, content class, former tier).
package com.evernote.edam.type;

/**
 * Holds a note's attributes, with a flag for each primitive that marks whether it was given.
 * Unlike the library's NoteAttributes, this stub compares instances by identity rather than field
 * by field. It also has no setShareDateIsSet, so once setShareDate runs, isSetShareDate stays
 * true.
 */
public class NoteAttributes {

    private long reminderTime;
    private boolean reminderTimeIsSet;
    private long reminderDoneTime;
    private boolean reminderDoneTimeIsSet;
    private long reminderOrder;
    private boolean reminderOrderIsSet;
    private String source;
    private String contentClass;
    private int formerServiceLevel;
    private boolean formerServiceLevelIsSet;
    private LazyMap applicationData;
    private long shareDate;
    private boolean shareDateIsSet;

    public long getReminderTime() {
        return reminderTime;
    }

    public void setReminderTime(long reminderTime) {
        this.reminderTime = reminderTime;
        this.reminderTimeIsSet = true;
    }

    public boolean isSetReminderTime() {
        return reminderTimeIsSet;
    }

    public void setReminderTimeIsSet(boolean value) {
        this.reminderTimeIsSet = value;
    }

    public long getReminderDoneTime() {
        return reminderDoneTime;
    }

    public void setReminderDoneTime(long reminderDoneTime) {
        this.reminderDoneTime = reminderDoneTime;
        this.reminderDoneTimeIsSet = true;
    }

    public boolean isSetReminderDoneTime() {
        return reminderDoneTimeIsSet;
    }

    public void setReminderDoneTimeIsSet(boolean value) {
        this.reminderDoneTimeIsSet = value;
    }

    public long getReminderOrder() {
        return reminderOrder;
    }

    public void setReminderOrder(long reminderOrder) {
        this.reminderOrder = reminderOrder;
        this.reminderOrderIsSet = true;
    }

    public boolean isSetReminderOrder() {
        return reminderOrderIsSet;
    }

    public void setReminderOrderIsSet(boolean value) {
        this.reminderOrderIsSet = value;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isSetSource() {
        return source != null;
    }

    public String getContentClass() {
        return contentClass;
    }

    public void setContentClass(String contentClass) {
        this.contentClass = contentClass;
    }

    public boolean isSetContentClass() {
        return contentClass != null;
    }

    public int getFormerServiceLevel() {
        return formerServiceLevel;
    }

    public void setFormerServiceLevel(int formerServiceLevel) {
        this.formerServiceLevel = formerServiceLevel;
        this.formerServiceLevelIsSet = true;
    }

    public boolean isSetFormerServiceLevel() {
        return formerServiceLevelIsSet;
    }

    public void setFormerServiceLevelIsSet(boolean value) {
        this.formerServiceLevelIsSet = value;
    }

    public LazyMap getApplicationData() {
        return applicationData;
    }

    public void setApplicationData(LazyMap applicationData) {
        this.applicationData = applicationData;
    }

    public boolean isSetApplicationData() {
        return applicationData != null;
    }

    public long getShareDate() {
        return shareDate;
    }

    public void setShareDate(long shareDate) {
        this.shareDate = shareDate;
        this.shareDateIsSet = true;
    }

    public boolean isSetShareDate() {
        return shareDateIsSet;
    }

}
