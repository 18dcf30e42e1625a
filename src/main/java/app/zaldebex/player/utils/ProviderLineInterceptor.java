/*
 * OkHttp interceptor that refuses calls for provider accounts already marked blocked and marks an
 * account when a response shows rate limiting or account sharing. Each request's URL is reduced to
 * an account key. If ProviderLine reports a block for that key, the call fails at once. Otherwise
 * the call is sent, and a 429, or an error or small body containing account_sharing, marks the key
 * and throws.
 */
package app.zaldebex.player.utils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ProviderLineInterceptor implements Interceptor {
    public static final int $stable = 0;

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        try {
            Request request = chain.request();
            String accountKeyOf = ProviderLine.INSTANCE.accountKeyOf(request.url().toString());
            Long blockedUntil = ProviderLine.INSTANCE.blockedUntil(accountKeyOf);
            if (blockedUntil != null) {
                throw new ProviderBlockedException(blockedUntil.longValue());
            }
            Response proceed = chain.proceed(request);
            ResponseBody body = proceed.body();
            long contentLength = body != null ? body.contentLength() : -1;
            // Only a known length of 0 to 4096 counts as small; an unknown length of -1 never
            // does.
            boolean smallBody = 0 <= contentLength && contentLength < 4097;
            int code = proceed.code();
            // 429 always blocks; other errors and small bodies block only when they report account sharing.
            if (code != 429) {
                if (code < 400 && !smallBody) {
                    return proceed;
                }
                String bodyText;
                try {
                    // peekBody copies at most 4096 bytes and leaves the body readable for the
                    // caller; a failed read counts as no match.
                    bodyText = proceed.peekBody(4096).string();
                } catch (Throwable th) {
                    bodyText = "";
                }
                if (!bodyText.contains("account_sharing")) {
                    return proceed;
                }
            }
            ProviderLine.INSTANCE.markBlocked(accountKeyOf);
            // Closing before throwing releases the connection; if no block end is recorded, one
            // day (86400000 ms) from now is used.
            proceed.close();
            Long until = ProviderLine.INSTANCE.blockedUntil(accountKeyOf);
            throw new ProviderBlockedException(until != null ? until.longValue() : System.currentTimeMillis() + 86400000);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /** Rethrows any throwable, checked ones included, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
