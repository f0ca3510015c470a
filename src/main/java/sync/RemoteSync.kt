/*
 * Writes the history from HistoryHelper.list(1) into the local table, replacing rows with the same
 * vod_id. Without data, nothing is written.
 */
package sync

import app.database.DatabaseHolder
import app.history.HistoryHelper

object RemoteSync {
    /** Called on an IO thread. */
    suspend fun sync() {
        val list = HistoryHelper.list(1)?.data ?: return
        DatabaseHolder.db.historyDao().insert(*list.toTypedArray())
    }
}
