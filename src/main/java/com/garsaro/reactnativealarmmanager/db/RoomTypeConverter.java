/*
 * Converts between java.sql.Time and its millisecond Long so Room can store times in a number
 * column; null maps to null both ways.
 */
package com.garsaro.reactnativealarmmanager.db;

import androidx.room.TypeConverter;

import java.sql.Time;

public class RoomTypeConverter {
    @TypeConverter
    public static Time fromTime(Long value) {
        return (value == null) ? null : new Time(value);
    }

    @TypeConverter
    public static Long toTime(Time alarmTime) {
        return (alarmTime == null) ? null : alarmTime.getTime();
    }
}
