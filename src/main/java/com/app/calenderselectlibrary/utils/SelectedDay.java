package com.app.calenderselectlibrary.utils;

import android.view.View;

import java.util.Calendar;

/**
 * This is a wrapper for a Calendar instance.
 */
public class SelectedDay {

    private View mView;

    private Calendar mCalendar;

    public SelectedDay(Calendar calendar) {
        this.mCalendar = calendar;
    }

    /**
     * The view is optional; the one-argument constructor leaves it null until setView is called.
     */
    public SelectedDay(View mView, Calendar calendar) {
        this.mView = mView;
        this.mCalendar = calendar;
    }

    public View getView() {
        return mView;
    }

    public void setView(View view) {
        this.mView = view;
    }

    public Calendar getCalendar() {
        return mCalendar;
    }

    /**
     * Another SelectedDay or a bare Calendar is equal when the wrapped Calendars are equal;
     * objects matching neither branch fall back to identity.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SelectedDay) {
            return getCalendar().equals(((SelectedDay) obj).getCalendar());
        } else if (obj instanceof Calendar)
            return getCalendar().equals(obj);
        else
            return super.equals(obj);
    }

}
