/*
 * Stand-in for the commercial PDF SDK (com.pdftron), which no reachable registry serves: only the
 * members PdfUtil and PdfUtil2 call, doing the PDF work with Apache PDFBox.
 */
package com.pdftron.pdf;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * A date and time in this machine's time zone; the month runs 1 to 12.
 */
public class Date {

    private final Calendar calendar;

    public Date(Calendar calendar) {
        this.calendar = (Calendar) calendar.clone();
        // This stub converts to the local zone, while PDFNet's Date keeps the time as written,
        // with its UT offset held apart.
        this.calendar.setTimeZone(TimeZone.getDefault());
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    public int getMonth() {
        return calendar.get(Calendar.MONTH) + 1;
    }

    public int getDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getHour() {
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinute() {
        return calendar.get(Calendar.MINUTE);
    }

    public int getSecond() {
        return calendar.get(Calendar.SECOND);
    }
}
