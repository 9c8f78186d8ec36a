/*
 * Declares the alarm table operations that Room implements: an insert that skips conflicting rows,
 * an update by key, delete and lookup by alarm_id, lookup by exact time, and a list of all rows
 * sorted by time.
 */
package com.garsaro.reactnativealarmmanager.model;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.sql.Time;

@Dao
public interface AlarmDao {
    /**
     * Returns the new row id, or -1 when IGNORE skips the row.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long add(AlarmDto alarmDto);

    @Update
    int modifyAlarm(AlarmDto alarmDto);

    @Query("delete from alarm where alarm_id=:alarmId")
    int deleteAlarm(int alarmId);

    @Query("select * from alarm where alarm_id=:alarmId")
    AlarmDto search(int alarmId);

    @Query("select * from alarm where alarm_time=:alarmTime")
    AlarmDto search(Time alarmTime);

    @Query("select * from alarm order by alarm_time")
    AlarmDto[] searchAll();
}
