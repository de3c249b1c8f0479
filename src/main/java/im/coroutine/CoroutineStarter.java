/*
 * Starts Kotlin coroutines from Java. Each start first wraps a continuation with its context's
 * dispatcher, then resumes it with Unit through the cancellable dispatch path. Any Throwable
 * thrown while starting is delivered to the completion continuation as a failed Result instead of
 * propagating to the caller. The $default variant fills in the optional cancellation handler.
 */
package im.coroutine;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.internal.DispatchedContinuationKt;

public abstract class CoroutineStarter {
    // Resumes the intercepted continuation with Unit; a failure is delivered to returnContinuation.
    public static final void startCoroutine(Continuation continuation, Continuation returnContinuation) {
        try {
            Continuation client;
            // intercepted() wraps the continuation with its context's dispatcher, so resumption
            // goes through the dispatcher rather than running straight on the calling thread.
            client = IntrinsicsKt.intercepted(continuation);
            Result.Companion companion = Result.Companion;
            // The null third argument means no cancellation handler.
            DispatchedContinuationKt.resumeCancellableWith(client, Unit.INSTANCE, null);

        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            // Only exceptions from this starting step land here; failures inside the running
            // coroutine reach returnContinuation through normal completion.
            returnContinuation.resumeWith(ResultKt.createFailure(th));
        }
    }

    // Creates the coroutine for the receiver, intercepts it and resumes it with Unit.
    public static final void startCoroutineWithReceiver(Function2 biFunction, Object receiver, Continuation returnContinuation, Function1 continuation) {
        Continuation client;

        try {
            // createCoroutineUnintercepted binds the receiver to the block and uses
            // returnContinuation as completion, so it also receives the block's normal result.
            client = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(biFunction, receiver, returnContinuation));
            Result.Companion companion = Result.Companion;
            // The Function1 is passed as the cancellation handler, invoked with the cause if the
            // coroutine is cancelled before it is dispatched.
            DispatchedContinuationKt.resumeCancellableWith(client, Unit.INSTANCE, continuation);

        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            returnContinuation.resumeWith(ResultKt.createFailure(th));
        }
    }

    /**
     * Bit 4 of the mask selects the default null handler: mask 4 gives null, mask 0 keeps the
     * passed function.
     */
    public static void startCoroutineWithReceiver$default(Function2 biFunction, Object obj, Continuation continuation, Function1 function2, int i, Object obj2) {
        if ((i & 4) != 0) {
            function2 = null;
        }
        startCoroutineWithReceiver(biFunction, obj, continuation, function2);
    }
}
