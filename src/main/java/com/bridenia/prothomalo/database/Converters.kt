/*
 * Lets Room store nullable Date fields as epoch-millisecond Long values and read them back, with
 * null staying null both ways.
 */
package com.bridenia.prothomalo.database

import androidx.room.TypeConverter
import java.util.Date

class Converters {
    @TypeConverter
    fun toDate(timestamp: Long?): Date? {
        return if (timestamp == null) null else Date(timestamp)
    }

    @TypeConverter
    fun toTimestamp(date: Date?): Long? {
        return if (date == null) null else date.time

    }
}
