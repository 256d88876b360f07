/*
 * Stores push notifications in a local table and tracks which ones still need to be sent upstream:
 * a synchronized value of 0 marks a pending row, and setAllSynchronized replaces it with the sync
 * time in seconds. Reads go through get, which builds a SELECT from columns, appends a caller
 * filter and maps each row with fillfields. setOpened puts a row back to pending.
 * syncNotificationsFromServer looks up which incoming ids already exist and inserts the rest
 * through contentsFromNotification. Each database operation raises
 * DatabaseHelper.queryQueueCounter before touching the database and lowers it afterwards.
 */
package it.alvabex.ioc.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor

import it.alvabex.ioc.db.order.OrderDBDataSource
import it.alvabex.ioc.entities.PushNotification

class PushNotificationsDataSource(context: Context): OrderDBDataSource(context) {
    private val TABLE_NAME = "push_notifications"

    /**
     * Column list shared by both SELECTs. fillfields looks columns up by these names, so a name
     * dropped here makes getColumnIndex return -1 for it.
     */
    val columns: String
        get() =
            "\n" +
            "id,\n" +
            "title,\n" +
            "message,\n" +
            "image_url,\n" +
            "product,\n" +
            "link,\n" +
            "read,\n" +
            "opened,\n" +
            "sent_at,\n" +
            "synchronized\n"

    fun removeAll() {
        DatabaseHelper.queryQueueCounter++
        database.execSQL("DELETE FROM push_notifications")
        DatabaseHelper.queryQueueCounter--
    }

    fun setAllSynchronized() {
        DatabaseHelper.queryQueueCounter++

        database.execSQL("UPDATE push_notifications SET synchronized = ${System.currentTimeMillis() / 1000} WHERE synchronized = 0")

        DatabaseHelper.queryQueueCounter--
    }

    fun setOpened(notification: PushNotification) {
        DatabaseHelper.queryQueueCounter++

        val sql = "UPDATE push_notifications SET read = 1, opened = 1, synchronized = 0 WHERE id = ${notification.id}"
        database.execSQL(sql)

        DatabaseHelper.queryQueueCounter--
    }

    fun getNotSynchronized(): List<PushNotification> {
        return get("WHERE synchronized = 0")
    }

    @Throws
    private fun fillfields(cursor: Cursor): PushNotification {
        val id = cursor.getLong(cursor.getColumnIndex("id"))
        val title = cursor.getString(cursor.getColumnIndex("title"))
        val msg = cursor.getString(cursor.getColumnIndex("message"))
        val img = cursor.getString(cursor.getColumnIndex("image_url"))
        val product = cursor.getString(cursor.getColumnIndex("product"))
        val link = cursor.getString(cursor.getColumnIndex("link"))
        val read = cursor.getInt(cursor.getColumnIndex("read"))
        val opened = cursor.getInt(cursor.getColumnIndex("opened"))
        val sentAt = cursor.getDouble(cursor.getColumnIndex("sent_at"))
        val synchronized = cursor.getDouble(cursor.getColumnIndex("synchronized"))

        return PushNotification(id, title, msg, img, product, link, read, opened, sentAt, synchronized)
    }

    /**
     * filter is raw SQL placed after FROM, so it must carry its own WHERE, and its ? placeholders
     * are filled from filterBindings. With the defaults every row is returned, newest sent_at
     * first.
     */
    fun get(filter: String = "", filterBindings: Array<String> = arrayOf()): List<PushNotification> {
        DatabaseHelper.queryQueueCounter++
        val list: MutableList<PushNotification> = mutableListOf()

        val sql = "\n" +
                "SELECT\n" +
                this.columns +
                "\n" +
                "FROM push_notifications\n" +
                filter +
                "\n" +
                "ORDER BY sent_at DESC\n"

        val cursor = database.rawQuery(sql, filterBindings)

        while (cursor != null && cursor.moveToNext()) {
            list.add(fillfields(cursor))
        }

        cursor?.close()
        DatabaseHelper.queryQueueCounter--
        return list
    }

    fun syncNotificationsFromServer(notifications: List<PushNotification>) {
        DatabaseHelper.queryQueueCounter++

        val sql = """
        SELECT
        ${this.columns}
        FROM push_notifications
        WHERE id IN (${notifications.joinToString(",") { "${it.id}" }})
    """.trimIndent()

        val list: MutableList<PushNotification> = mutableListOf()

        val databaseHelper = databaseHelper

        val cursor = databaseHelper.rawQuery(sql, arrayOf())

        while (cursor != null && cursor.moveToNext()) {
            list.add(fillfields(cursor))
        }

        cursor?.close()

        // Ids already stored locally; their read and opened state is kept rather than overwritten
        // by the incoming copy.
        val existingIds = list.map { it.id }

        // Only notifications not yet stored locally are inserted
        notifications.filter { !existingIds.contains(it.id) }.forEach { notification ->
            notification.also {
                // The caller's objects themselves are changed and are stored as read and pending
                // sync.
                it.synchronized = 0.0
                it.read = 1
                it.synchronized = 0.0
            }

            database.insert(TABLE_NAME, null, contentsFromNotification(notification))
        }

        DatabaseHelper.queryQueueCounter--
    }

    private fun contentsFromNotification(notification: PushNotification) =
        ContentValues().apply {
            put("id", notification.id)
            put("title", notification.title)
            put("message", notification.message)
            put("image_url", notification.imageUrl)
            put("product", notification.product)
            put("link", notification.link)
            put("read", notification.read)
            put("opened", notification.opened)
            put("sent_at", notification.sentAt)
            put("synchronized", notification.synchronized)
        }
}
