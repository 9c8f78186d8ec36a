/*
 * Implements the alarm table operations on a Room database, turning AlarmDto objects into SQL
 * parameters and turning cursor rows back into AlarmDto objects. The constructor builds three
 * reusable statement helpers on the same database, one each for insert, update and delete by id,
 * while the three lookups borrow a pooled query on each call. Each write runs in its own
 * transaction, which commits only when the statement completes without throwing. Time values pass
 * through RoomTypeConverter as milliseconds, and the four flags are stored as 1 or 0 and read back
 * with nonzero meaning true.
 */
package com.garsaro.reactnativealarmmanager.model;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garsaro.reactnativealarmmanager.db.RoomTypeConverter;

import java.sql.Time;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AlarmDao_Impl implements AlarmDao {
  // Database shared by every statement helper and query here; every transaction begins and ends on
  // it.
  private final RoomDatabase __db;

  // Builds and binds the INSERT OR IGNORE statement used by add.
  private final EntityInsertionAdapter<AlarmDto> __insertionAdapterOfAlarmDto;

  // Builds and binds the UPDATE used by modifyAlarm, which matches rows by alarm_id.
  private final EntityDeletionOrUpdateAdapter<AlarmDto> __updateAdapterOfAlarmDto;

  // Delete-by-id statement kept for reuse; each call must acquire it and release it when done.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAlarm;

  public AlarmDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAlarmDto = new EntityInsertionAdapter<AlarmDto>(__db) {
      @Override
      public String createQuery() {
        // The column list and the ten placeholders must stay in the order that bind fills them.
        // nullif(?, 0) writes NULL in place of an id of 0, and any other id is inserted as given.
        // With OR IGNORE, a row that breaks a constraint is skipped without an error.
        return "INSERT OR IGNORE INTO `alarm` (`alarm_id`,`alarm_time`,`alarm_title`,`alarm_text`,`alarm_sound`,`alarm_icon`,`alarm_sound_loop`,`alarm_vibration`,`alarm_noti_removable`,`alarm_activate`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AlarmDto value) {
        // Index 1 is alarm_id; the id is bound as it is, and the nullif in the SQL decides whether
        // a 0 becomes NULL.
        stmt.bindLong(1, value.getAlarmId());
        final Long _tmp;
        // The time is stored as its millisecond value; a null time binds NULL rather than a
        // number.
        _tmp = RoomTypeConverter.toTime(value.getAlarmTime());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        // Each text column is checked for null first because bindString does not take null; a
        // missing title, text, sound or icon is stored as NULL.
        if (value.getAlarmTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAlarmTitle());
        }
        if (value.getAlarmText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAlarmText());
        }
        if (value.getAlarmSound() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAlarmSound());
        }
        if (value.getAlarmIcon() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAlarmIcon());
        }
        // Flags are stored as integers: true binds 1 and false binds 0, and the readers below turn
        // them back with a nonzero test.
        final int _tmp_1;
        _tmp_1 = value.isAlarmSoundLoop() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isAlarmVibration() ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isAlarmNotiRemovable() ? 1 : 0;
        stmt.bindLong(9, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isAlarmActivate() ? 1 : 0;
        stmt.bindLong(10, _tmp_4);
      }
    };
    this.__updateAdapterOfAlarmDto = new EntityDeletionOrUpdateAdapter<AlarmDto>(__db) {
      @Override
      public String createQuery() {
        // Placeholder 11 is the WHERE key and placeholder 1 sets alarm_id to the same value, so
        // this update never changes a row's key. OR ABORT makes a constraint violation stop the
        // statement with an exception, which also skips the commit in modifyAlarm.
        return "UPDATE OR ABORT `alarm` SET `alarm_id` = ?,`alarm_time` = ?,`alarm_title` = ?,`alarm_text` = ?,`alarm_sound` = ?,`alarm_icon` = ?,`alarm_sound_loop` = ?,`alarm_vibration` = ?,`alarm_noti_removable` = ?,`alarm_activate` = ? WHERE `alarm_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AlarmDto value) {
        // Positions 1 to 10 follow the SET list in the SQL and match the bindings of the insert
        // adapter.
        stmt.bindLong(1, value.getAlarmId());
        final Long _tmp;
        _tmp = RoomTypeConverter.toTime(value.getAlarmTime());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        if (value.getAlarmTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAlarmTitle());
        }
        if (value.getAlarmText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAlarmText());
        }
        if (value.getAlarmSound() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAlarmSound());
        }
        if (value.getAlarmIcon() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAlarmIcon());
        }
        final int _tmp_1;
        _tmp_1 = value.isAlarmSoundLoop() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isAlarmVibration() ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isAlarmNotiRemovable() ? 1 : 0;
        stmt.bindLong(9, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isAlarmActivate() ? 1 : 0;
        stmt.bindLong(10, _tmp_4);
        // The same id is bound again for the WHERE clause; if no row has this id, the update
        // changes nothing.
        stmt.bindLong(11, value.getAlarmId());
      }
    };
    this.__preparedStmtOfDeleteAlarm = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // One placeholder, which deleteAlarm fills with the alarm id.
        final String _query = "delete from alarm where alarm_id=?";
        return _query;
      }
    };
  }

  // Inserts inside a transaction and returns the new row id. If insertAndReturnId throws,
  // setTransactionSuccessful is skipped and endTransaction in the finally block rolls the insert
  // back. If OR IGNORE skips the row, the returned id is -1.
  @Override
  public long add(final AlarmDto alarmDto) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfAlarmDto.insertAndReturnId(alarmDto);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns how many rows the update changed: 1 when a row with the DTO's alarm_id exists and 0
  // when none does. handle returns that count, and the total adds it to 0 inside one committed
  // transaction.
  @Override
  public int modifyAlarm(final AlarmDto alarmDto) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfAlarmDto.handle(alarmDto);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Binds the id before opening the transaction and returns the number of rows deleted, which is 0
  // when the id is absent. The finally block ends the transaction first and then releases the
  // shared statement, so the statement goes back for reuse even when the delete throws.
  @Override
  public int deleteAlarm(final int alarmId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAlarm.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, alarmId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAlarm.release(_stmt);
    }
  }

  @Override
  public AlarmDto search(final int alarmId) {
    final String _sql = "select * from alarm where alarm_id=?";
    // Borrows a pooled query with one argument slot; release in the finally block returns it to
    // the pool after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, alarmId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read; getColumnIndexOrThrow
      // throws if the result lacks any of these columns.
      final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_id");
      final int _cursorIndexOfAlarmTime = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_time");
      final int _cursorIndexOfAlarmTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_title");
      final int _cursorIndexOfAlarmText = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_text");
      final int _cursorIndexOfAlarmSound = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_sound");
      final int _cursorIndexOfAlarmIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_icon");
      final int _cursorIndexOfAlarmSoundLoop = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_sound_loop");
      final int _cursorIndexOfAlarmVibration = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_vibration");
      final int _cursorIndexOfAlarmNotiRemovable = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_noti_removable");
      final int _cursorIndexOfAlarmActivate = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_activate");
      final AlarmDto _result;
      // Only the first row is read; when the id matches nothing, moveToFirst fails and the method
      // returns null.
      if(_cursor.moveToFirst()) {
        _result = new AlarmDto();
        _result.setAlarmId(_cursor.getInt(_cursorIndexOfAlarmId));
        final Long _tmp;
        // A NULL alarm_time becomes a null Long and then, through the converter, a null Time;
        // otherwise the stored milliseconds become a Time.
        if (_cursor.isNull(_cursorIndexOfAlarmTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfAlarmTime);
        }
        final Time _tmp_1;
        _tmp_1 = RoomTypeConverter.fromTime(_tmp);
        _result.setAlarmTime(_tmp_1);
        _result.setAlarmTitle(_cursor.getString(_cursorIndexOfAlarmTitle));
        _result.setAlarmText(_cursor.getString(_cursorIndexOfAlarmText));
        _result.setAlarmSound(_cursor.getString(_cursorIndexOfAlarmSound));
        _result.setAlarmIcon(_cursor.getString(_cursorIndexOfAlarmIcon));
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfAlarmSoundLoop);
        // Any nonzero integer reads as true: a stored 1 gives true and a stored 0 gives false.
        _result.setAlarmSoundLoop(_tmp_2 != 0);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfAlarmVibration);
        _result.setAlarmVibration(_tmp_3 != 0);
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfAlarmNotiRemovable);
        _result.setAlarmNotiRemovable(_tmp_4 != 0);
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfAlarmActivate);
        _result.setAlarmActivate(_tmp_5 != 0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AlarmDto search(final Time alarmTime) {
    final String _sql = "select * from alarm where alarm_time=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final Long _tmp;
    _tmp = RoomTypeConverter.toTime(alarmTime);
    // A null time binds NULL, and alarm_time = NULL is never true in SQL, so a null argument
    // always makes this lookup return null.
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_id");
      final int _cursorIndexOfAlarmTime = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_time");
      final int _cursorIndexOfAlarmTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_title");
      final int _cursorIndexOfAlarmText = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_text");
      final int _cursorIndexOfAlarmSound = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_sound");
      final int _cursorIndexOfAlarmIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_icon");
      final int _cursorIndexOfAlarmSoundLoop = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_sound_loop");
      final int _cursorIndexOfAlarmVibration = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_vibration");
      final int _cursorIndexOfAlarmNotiRemovable = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_noti_removable");
      final int _cursorIndexOfAlarmActivate = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_activate");
      final AlarmDto _result;
      // When several alarms share the same time, only the first row the database returns is used;
      // the query has no ORDER BY, so which row that is is not fixed.
      if(_cursor.moveToFirst()) {
        _result = new AlarmDto();
        _result.setAlarmId(_cursor.getInt(_cursorIndexOfAlarmId));
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfAlarmTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfAlarmTime);
        }
        final Time _tmp_2;
        _tmp_2 = RoomTypeConverter.fromTime(_tmp_1);
        _result.setAlarmTime(_tmp_2);
        _result.setAlarmTitle(_cursor.getString(_cursorIndexOfAlarmTitle));
        _result.setAlarmText(_cursor.getString(_cursorIndexOfAlarmText));
        _result.setAlarmSound(_cursor.getString(_cursorIndexOfAlarmSound));
        _result.setAlarmIcon(_cursor.getString(_cursorIndexOfAlarmIcon));
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfAlarmSoundLoop);
        _result.setAlarmSoundLoop(_tmp_3 != 0);
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfAlarmVibration);
        _result.setAlarmVibration(_tmp_4 != 0);
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfAlarmNotiRemovable);
        _result.setAlarmNotiRemovable(_tmp_5 != 0);
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfAlarmActivate);
        _result.setAlarmActivate(_tmp_6 != 0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AlarmDto[] searchAll() {
    final String _sql = "select * from alarm order by alarm_time";
    // The query takes no arguments, so the pooled query is acquired with zero slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_id");
      final int _cursorIndexOfAlarmTime = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_time");
      final int _cursorIndexOfAlarmTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_title");
      final int _cursorIndexOfAlarmText = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_text");
      final int _cursorIndexOfAlarmSound = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_sound");
      final int _cursorIndexOfAlarmIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_icon");
      final int _cursorIndexOfAlarmSoundLoop = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_sound_loop");
      final int _cursorIndexOfAlarmVibration = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_vibration");
      final int _cursorIndexOfAlarmNotiRemovable = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_noti_removable");
      final int _cursorIndexOfAlarmActivate = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_activate");
      // The array is sized from the row count before any row is read, so an empty table yields an
      // empty array, never null. Rows arrive in ascending alarm_time order, with NULL times first,
      // as SQLite sorts them.
      final AlarmDto[] _result = new AlarmDto[_cursor.getCount()];
      int _index = 0;
      // The cursor starts before the first row, so moveToNext makes the loop visit each row once,
      // and _index fills the array in the same order.
      while(_cursor.moveToNext()) {
        final AlarmDto _item;
        _item = new AlarmDto();
        _item.setAlarmId(_cursor.getInt(_cursorIndexOfAlarmId));
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfAlarmTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfAlarmTime);
        }
        final Time _tmp_1;
        _tmp_1 = RoomTypeConverter.fromTime(_tmp);
        _item.setAlarmTime(_tmp_1);
        _item.setAlarmTitle(_cursor.getString(_cursorIndexOfAlarmTitle));
        _item.setAlarmText(_cursor.getString(_cursorIndexOfAlarmText));
        _item.setAlarmSound(_cursor.getString(_cursorIndexOfAlarmSound));
        _item.setAlarmIcon(_cursor.getString(_cursorIndexOfAlarmIcon));
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfAlarmSoundLoop);
        _item.setAlarmSoundLoop(_tmp_2 != 0);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfAlarmVibration);
        _item.setAlarmVibration(_tmp_3 != 0);
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfAlarmNotiRemovable);
        _item.setAlarmNotiRemovable(_tmp_4 != 0);
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfAlarmActivate);
        _item.setAlarmActivate(_tmp_5 != 0);
        _result[_index] = _item;
        _index++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
