// Stand-in name used by the app's code for coil.fetch.Fetcher (coil 2.7.0). The app implements a(continuation)
// (= suspend fetch()); this interface is a real Fetcher whose fetch(continuation) calls a() and hands coil the real
// FetchResult (unwrapping l1.l_2).
package l1;

import coil.fetch.FetchResult;
import coil.fetch.Fetcher;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public interface f_2 extends Fetcher {
    Object a(kotlin.coroutines.Continuation continuation);

    @Override
    default Object fetch(Continuation<? super FetchResult> continuation) {
        kotlin.coroutines.Continuation<FetchResult> c;
        if (continuation instanceof kotlin.coroutines.Continuation) {
            @SuppressWarnings("unchecked")
            kotlin.coroutines.Continuation<FetchResult> same = (kotlin.coroutines.Continuation<FetchResult>) continuation;
            c = same;
        } else {
            c = new kotlin.coroutines.Continuation<FetchResult>() {
                @Override
                public CoroutineContext getContext() {
                    return continuation.getContext();
                }

                @Override
                public void resumeWith(Object result) {
                    continuation.resumeWith(result);
                }
            };
        }
        Object r = a(c);
        return r instanceof l_2 ? ((l_2) r).result : r;
    }
}
