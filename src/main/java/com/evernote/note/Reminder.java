/*
 * Holds a note reminder as three nullable dates: task order, due date and completion date. It is
 * built from three cursor columns, from raw millisecond values, from NoteAttributes fields or from
 * a parcel, and a value of zero or less always becomes null. Getters give milliseconds or null,
 * and isPending treats a reminder as open when it has an order but no completion.
 */
package com.evernote.note;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.edam.type.NoteAttributes;
import com.evernote.shared.data.Converter;
import com.evernote.ui.phone.IntentUtil;

import java.util.Date;

/**
 * Represents a reminder (i.e., due date, order, and completion date)
 */
public class Reminder implements Parcelable {


    /**
     * Columns 0, 1 and 2 are read as order, due and completion, so the query must select them in
     * that order.
     */
    public static final Converter<Reminder> FETCHER = new Converter<Reminder>() {
        @Override
        @Nullable
        public Reminder convert(@NonNull Cursor cursor) {
            return new Reminder(cursor.getLong(0), cursor.getLong(1), cursor.getLong(2));
        }
    };

    /**
     * Zero or negative means unset, so a reminder at the epoch itself can't be represented.
     */
    private static Date toDate(long longDate) {
        return longDate <= 0 ? null : new Date(longDate);
    }

    private static Long dateToLong(Date date) {
        return date == null ? null : date.getTime();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Reminder() {
    }

    /**
     * Only the order is set, so the reminder counts as pending with no due date.
     */
    public Reminder(Date taskOrder) {
        this.taskOrder = taskOrder;
        this.dueDate = null;
        this.completionDate = null;
    }

    public Reminder(Date taskOrder, Date dueDate, Date completionDate) {
        this.taskOrder = taskOrder;
        this.dueDate = dueDate;
        this.completionDate = completionDate;
    }

    public Reminder(long taskOrder, long dueDate, long completionDate) {
        this(toDate(taskOrder), toDate(dueDate), toDate(completionDate));
    }

    /**
     * Unset attributes are passed as 0, which toDate turns into null.
     */
    public Reminder(NoteAttributes loc) {
        this(loc.isSetReminderOrder() ? loc.getReminderOrder() : 0,
                loc.isSetReminderTime() ? loc.getReminderTime() : 0,
                loc.isSetReminderDoneTime() ? loc.getReminderDoneTime() : 0);
    }

    public Date taskOrder;

    public Date dueDate;

    public Date completionDate;

    public static final Creator<Reminder> CREATOR = new Creator<Reminder>() {
        @Override
        public Reminder createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, reading order, due and completion in the
            // order writeToParcel wrote them.
            return new Reminder(IntentUtil.readDate(in), IntentUtil.readDate(in), IntentUtil.readDate(in));
        }

        @Override
        public Reminder[] newArray(int size) {
            return new Reminder[size];
        }
    };

    public Long getCompletionDate() {
        return dateToLong(completionDate);
    }

    public Long getDueDate() {
        return dateToLong(dueDate);
    }

    public boolean sameDueAndCompletion(Reminder second) {
        // The argument must be non-null since its fields are read directly.
        return IntentUtil.datesEqual(dueDate, second.dueDate) && IntentUtil.datesEqual(completionDate, second.completionDate);
    }

    public boolean sameOrderAndCompletion(Reminder second) {
        return IntentUtil.datesEqual(taskOrder, second.taskOrder) && IntentUtil.datesEqual(completionDate, second.completionDate);
    }

    public boolean isPending() {
        // The due date plays no part; isPendingWithDue and isPendingWithoutDue split on it.
        return taskOrder != null && completionDate == null;
    }

    public boolean isPendingWithDue() {
        return isPending()  && dueDate != null;
    }

    public boolean isPendingWithoutDue() {
        return isPending()  && dueDate == null;
    }

    public Long getTaskOrder() {
        return dateToLong(taskOrder);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in CREATOR.
        IntentUtil.writeDate(dest, taskOrder);
        IntentUtil.writeDate(dest, dueDate);
        IntentUtil.writeDate(dest, completionDate);
    }
}
