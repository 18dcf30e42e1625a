/*
 * Media3 load error policy that turns off retries for HTTP error statuses and keeps the default
 * retry delay for everything else.
 */
package app.zaldebex.player.utils;

import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;

public final class ProviderLoadErrorPolicy extends DefaultLoadErrorHandlingPolicy {
    @Override
    public final long getRetryDelayMsFor(LoadErrorHandlingPolicy.LoadErrorInfo loadErrorInfo) {
        Throwable exception = loadErrorInfo.exception;
        int responseCode = 0;
        int depth = 0;
        // Walks at most eight levels of the cause chain for an InvalidResponseCodeException. For
        // example, a 404 wrapped in an IOException is still found and stops retrying. With none
        // found, responseCode stays 0 and the default delay applies.
        for (Throwable th = exception; th != null && depth < 8; th = th.getCause(), depth++) {
            if (th instanceof HttpDataSource.InvalidResponseCodeException) {
                responseCode = ((HttpDataSource.InvalidResponseCodeException) th).responseCode;
                break;
            }
        }
        // HTTP error responses are not retried (C.TIME_UNSET).
        return responseCode >= 400 ? -9223372036854775807L : super.getRetryDelayMsFor(loadErrorInfo);
    }
}
