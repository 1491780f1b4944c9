/*
 * A single-table SQLite store of viewed items keyed by item id. Dao writes with REPLACE, so
 * viewing an item again overwrites its row and its time, and it reads pages newest first.
 * pagingSource wraps those reads for Paging with integer offsets as keys. getInstance keeps one
 * helper per application context.
 */
package flipboard.history

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import androidx.paging.PagingSource
import flipboard.service.FlipboardManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The items the user opened, kept on the device; opening an item again moves it to the top. */
class ViewHistoryDatabase private constructor(private val context: Context) : SQLiteOpenHelper(context, "view_history.db", null, 1) {
    /**
     * Created once per helper; as an inner class it uses this helper's databases.
     */
    private val dao = Dao()

    override fun onCreate(db: SQLiteDatabase) {
        // id is the primary key, so a second insert for the same item replaces the first.
        db.execSQL("CREATE TABLE view_history (id TEXT PRIMARY KEY, title TEXT, source_name TEXT, image_url TEXT, link TEXT, url TEXT, time_viewed INTEGER NOT NULL)")
    }

    /**
     * Schema version 1; no upgrade steps exist.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun dao() = dao

    fun clearItems() {
        // Deletes every row; no paging source is invalidated here.
        writableDatabase.delete("view_history", null, null)
    }

    inner class Dao {
        fun insert(item: ViewHistoryItem) {
            val values = ContentValues().apply {
                put("id", item.id)
                put("title", item.title)
                put("source_name", item.sourceName)
                put("image_url", item.imageUrl)
                put("link", item.link)
                put("url", item.url)
                put("time_viewed", item.timeViewed)
            }
            // REPLACE deletes the old row and inserts a new one with a fresh rowid and the new
            // time_viewed, so the item sorts first.
            writableDatabase.insertWithOnConflict("view_history", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        }

        /** [limit] items from [offset] on, the most recently viewed first. */
        fun items(offset: Int, limit: Int): List<ViewHistoryItem> =
            readableDatabase.rawQuery("SELECT * FROM view_history ORDER BY time_viewed DESC, rowid DESC LIMIT ? OFFSET ?", arrayOf(limit.toString(), offset.toString())).use { c ->
                List(c.count) {
                    // The cursor starts before the first row, and each of the c.count steps
                    // advances once; columns are read by index in CREATE TABLE order because of
                    // SELECT *.
                    c.moveToNext()
                    ViewHistoryItem(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getLong(6))
                }
            }

        fun pagingSource() = object : PagingSource<Int, ViewHistoryItem>() {
            override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ViewHistoryItem> {
                // The first load has no key and starts at offset 0.
                val offset = params.key ?: 0
                val page = withContext(Dispatchers.IO) { items(offset, params.loadSize) }
                // Only forward paging: the previous key is always null. Example: offset 60 with
                // loadSize 20 returning 7 rows gives next key null, ending the list; 20 rows would
                // give 80.
                return LoadResult.Page(page, null, if (page.size < params.loadSize) null else offset + page.size)
            }
        }
    }

    companion object {
        /**
         * Shared by getInstance, which is synchronized so concurrent callers cannot create two
         * helpers.
         */
        private var instance: ViewHistoryDatabase? = null

        @Synchronized
        fun getInstance(): ViewHistoryDatabase {
            val context = FlipboardManager.instance.appContext
            // The cached helper is reused only if it was built with this exact application context
            // object; otherwise a new one replaces it.
            return instance?.takeIf { it.context === context } ?: ViewHistoryDatabase(context).also { instance = it }
        }
    }
}
