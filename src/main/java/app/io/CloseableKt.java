package app.io;

import java.io.Closeable;

public abstract class CloseableKt {

    /**
     * A null closeable is ignored. Without a cause, close failures propagate; with one, they go to
     * the cause as suppressed exceptions and are not thrown.
     */
    public static final void closeFinally(Closeable $this$closeFinally, Throwable cause) {
        try {
            if ($this$closeFinally == null) {
                return;
            }
            if (cause == null) {
                $this$closeFinally.close();
                return;
            }
            try {
                $this$closeFinally.close();
            } catch (Throwable th) {
                kotlin.ExceptionsKt.addSuppressed(cause, th);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Rethrows any throwable without declaring checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
