// Stands in for com.azan.astrologicalCalc.SimpleDate (the Azan prayer-time library, not served):
// a calendar day.
package com.azan.astrologicalCalc;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class SimpleDate {

    private final int day;
    private final int month;
    private final int year;

    public SimpleDate(GregorianCalendar calendar) {
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
        this.month = calendar.get(Calendar.MONTH) + 1;
        this.year = calendar.get(Calendar.YEAR);
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }
}
