package im.coroutine;

import ka.n_2;
import ka.o_2;
import ka.x_2;

import kotlinx.coroutines.internal.f_2;

import na.d_2;

import oa.b_2;

import app.callback2.l_2;
import app.callback2.p_2;

/**
 * Helpers that start a coroutine and route any exception thrown while starting it to the
 * caller-supplied continuation.
 */
public abstract class CoroutineStarter {
    // Resumes the intercepted continuation with Unit; a failure is delivered to returnContinuation.
    public static final void startCoroutine(d_2 continuation, d_2 returnContinuation) {
        try {
            d_2 client;
            // Failures from creating or intercepting the continuation are caught below and handed
            // to returnContinuation.
            client = b_2.b(continuation);
            n_2.a_2 companion = n_2.b;
            f_2.c(client, n_2.b(x_2.a), null, 2, null);

        } catch (Throwable th) {
            n_2.a_2 companion2 = n_2.b;
            returnContinuation.resumeWith(n_2.b(o_2.a(th)));
        }
    }

    // Creates the coroutine for the receiver, intercepts it and resumes it with Unit.
    public static final void startCoroutineWithReceiver(p_2 biFunction, Object receiver, d_2 returnContinuation, l_2 continuation) {
        d_2 client;

        try {
            // The block is invoked with receiver, and returnContinuation becomes the completion of
            // the created coroutine.
            client = b_2.b(b_2.a(biFunction, receiver, returnContinuation));
            n_2.a_2 companion = n_2.b;
            f_2.b(client, n_2.b(x_2.a), continuation);

        } catch (Throwable th) {
            n_2.a_2 companion2 = n_2.b;
            returnContinuation.resumeWith(n_2.b(o_2.a(th)));
        }
    }

    public static void startCoroutineWithReceiver$default(p_2 biFunction, Object obj, d_2 continuation, l_2 function2, int i, Object obj2) {
        // Bit 4 of the mask marks the continuation argument as omitted, so it defaults to null.
        if ((i & 4) != 0) {
            function2 = null;
        }
        startCoroutineWithReceiver(biFunction, obj, continuation, function2);
    }
}
