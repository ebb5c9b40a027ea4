/*
 * Tries an insert and, when the insert callback returns -1, falls back to the update callback.
 * Every outcome, including a thrown error, is logged only when tag is non-null, and no error is
 * ever rethrown to the caller.
 */
package app.data.local.room.daos

object DAOUtils {

    suspend fun <T : Any> upsert(
        entity: T,
        insertAction: suspend (entity: T) -> Long,
        updateAction: suspend (entity: T) -> Unit,
        tag: String?,
    ) {
        try {
            val rid = insertAction(entity)
            // -1 means the insert was ignored, so the row is updated instead
            if (rid == -1L) {
                try {
                    updateAction(entity)
                    tag?.let { LOG.e(this, "upsert() -> update success -> $tag", entity.javaClass.simpleName) }
                } catch (e: Throwable) {
                    tag?.let { LOG.e(this, "upsert() -> update fail -> $tag", entity.javaClass.simpleName) }
                }
            } else {
                tag?.let { LOG.e(this, "upsert() -> insert success -> $tag", entity.javaClass.simpleName) }
            }
        } catch (e: Throwable) {
            // Reached only when insertAction throws; update failures are caught by the inner try
            // instead.
            tag?.let { LOG.e(this, "upsert() -> fail -> $tag", entity.javaClass.simpleName) }
        }
    }
}
