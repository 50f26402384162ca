// Replacement for xUtils3's org.xutils.common.Callback in the project's fork: CommonCallback has
// onSuccess(result, request) besides onSuccess(result), and the task calls the two-argument one.
package org.xutils.common;

import org.xutils.http.request.UriRequest;

/**
 * Only CommonCallback, ProgressCallback and Cancelable exist here, while xUtils3 also declares
 * CacheCallback and PrepareCallback.
 */
public interface Callback {

    interface CommonCallback<ResultType> extends Callback {
        void onSuccess(ResultType result);

        void onSuccess(ResultType result, UriRequest request);

        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelledException cex);

        void onFinished();
    }

    interface ProgressCallback<ResultType> extends CommonCallback<ResultType> {
        void onWaiting();

        void onStarted();

        void onLoading(long total, long current, boolean isDownloading);
    }

    interface Cancelable {
        void cancel();

        boolean isCancelled();
    }

    class CancelledException extends RuntimeException {
        public CancelledException(String detailMessage) {
            super(detailMessage);
        }
    }
}
