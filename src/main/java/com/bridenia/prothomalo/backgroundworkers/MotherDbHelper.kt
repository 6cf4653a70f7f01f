/*
 * Reads and prunes rows of table two in an existing MotherDB.db, where col2 holds a JSON object
 * with a content_id. openDatabase must run first, because it stores the open handle in database,
 * and both getPendingContentIds and deleteSyncedEntries use that handle. Each of these methods
 * returns early when the file is absent, so on a device without the file they do nothing and
 * return nothing.
 */
package com.bridenia.prothomalo.backgroundworkers

import android.content.Context
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper
import org.json.JSONObject
import java.io.File

/**
 * Reads an existing database file in the app's databases directory. onCreate and onUpgrade are empty, so this
 * helper never creates or migrates a schema.
 */
class MotherDbHelper(context: Context) :
    SQLiteOpenHelper(context, dbName, null, databaseVersion) {
    companion object {
        private const val dbName = "MotherDB.db"
        private const val databaseVersion = 1
    }

    /**
     * The app's databases directory (/data/data/<package>/databases/ for the device owner).
     */
    internal val dbStoragePath = context.getDatabasePath(dbName).parent + "/"

    /**
     * Stays null until openDatabase finds the file; the read and delete methods share it.
     */
    private var database: SQLiteDatabase? = null

    fun deleteSyncedEntries(list: List<String>) {
        try {
            if (!File("$dbStoragePath$dbName").exists())
                return

            // One "?" per id; the ids are the content_id values read from col2, so rows are
            // matched on that same field.
            val entries = list.joinToString(",") { "?" }

            // If openDatabase was not called or found no file, nothing is deleted and no error is
            // reported. For ids ["12", "34"] the statement ends in IN (?,?), with both values
            // bound.
            if (null != database) {
                // CAST ... AS TEXT makes a numeric content_id compare equal to the string ids that
                // getPendingContentIds produces.
                val querySql = String.format("DELETE FROM two WHERE CAST(json_extract(col2, '$.content_id') AS TEXT) IN (%s);", entries)
                database!!.execSQL(querySql, list.toTypedArray())
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    fun getPendingContentIds(): ArrayList<String> {
        val contentIds = ArrayList<String>()

        if (!File("$dbStoragePath$dbName").exists())
            return contentIds

        try {
            // If openDatabase was not called, database is null and !! throws; the outer catch then
            // lets the empty list be returned.
            database!!.let {
                val cursor = it.query(
                    "two",
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null
                )

                cursor?.let {
                    while (cursor.moveToNext()) {
                        // This catch works per row: a row with invalid JSON, or a table without a
                        // col2 column, is skipped and reading goes on. A missing content_id key
                        // adds an empty string.
                        try {
                            val content = cursor.getString(cursor.getColumnIndex("col2"))
                            contentIds.add(JSONObject(content).optString("content_id").toString())
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return contentIds
    }

    override fun onCreate(sqLiteDatabase: SQLiteDatabase) {

    }

    override fun onUpgrade(sqLiteDatabase: SQLiteDatabase, oldVersion: Int, newVersion: Int) {

    }

    @Throws(SQLException::class)
    fun openDatabase() {
        // The existence check runs first, so CREATE_IF_NECESSARY never creates an empty file
        // through this method.
        if (!File("$dbStoragePath$dbName").exists())
            return

        database = SQLiteDatabase.openDatabase(
            "$dbStoragePath$dbName",
            null,
            SQLiteDatabase.OPEN_READWRITE or SQLiteDatabase.NO_LOCALIZED_COLLATORS or SQLiteDatabase.CREATE_IF_NECESSARY
        )
    }

    fun databaseDirExists(): Boolean {
        try {
            // Checks only the directory, not whether MotherDB.db itself is present.
            return File(dbStoragePath).exists()
        } catch (ex: SQLiteException) {
            ex.printStackTrace()
        }
        return false
    }


}
