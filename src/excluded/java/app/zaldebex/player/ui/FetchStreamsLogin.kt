/*
 * Two suspend callbacks run against XtreamRepository with the credentials captured when the
 * request was made: one loads the live catalogue and absorbs any Exception, the other returns the
 * login result untyped.
 */
package app.zaldebex.player.ui

import app.zaldebex.player.data.repository.XtreamRepository

import kotlinx.coroutines.CoroutineScope

class FetchStreamsCatalogue(
    private val repository: XtreamRepository,
    private val userAtRequest: String?,
    private val passwordAtRequest: String?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // A thrown Exception ends here, so the caller sees normal completion either way.
            repository.ensureLiveCatalogue(userAtRequest, passwordAtRequest)
        } catch (e: Exception) {
            // a failed catalogue load is ignored here
        }
    }
}

class FetchStreamsLogin(
    private val repository: XtreamRepository,
    private val userAtRequest: String?,
    private val passwordAtRequest: String?,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // Exceptions from login are not caught and reach the caller.
        return repository.login(userAtRequest, passwordAtRequest)
    }
}
