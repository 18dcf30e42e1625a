/*
 * Empties each named table with a DELETE inside the given transaction; when the schema has foreign
 * keys, checks are first deferred to commit so that tables can be cleared in any order.
 */
package androidx.room

import androidx.room.coroutines.PooledConnectionImpl.TransactionImpl

internal suspend fun clearTables(connection: TransactionImpl, hasForeignKeys: Boolean, tableNames: Array<String>) {
    if (hasForeignKeys) {
        connection.execSQL("PRAGMA defer_foreign_keys = TRUE")
    }
    for (str in tableNames) {
        connection.execSQL("DELETE FROM `$str`")
    }
}
