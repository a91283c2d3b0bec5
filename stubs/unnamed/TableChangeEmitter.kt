// Stand-in for a part of Room (its table-observing flow block; library not served).
package unnamed

import androidx.work.impl.WorkDatabase_Impl
import kotlinx.coroutines.CoroutineScope

class TableChangeEmitter(
    private val db: WorkDatabase_Impl,
    private val collector: FlowSink,
    private val tables: Array<String>,
    private val query: QueryCallable,
) : suspend (CoroutineScope) -> Unit {
    // Emits the query's result now and again after each change to one of the tables.
    override suspend fun invoke(scope: CoroutineScope) {
        collector.emit(query.call())
        db.changedTables.collect { changed ->
            if (tables.any { it in changed }) {
                collector.emit(query.call())
            }
        }
    }
}
