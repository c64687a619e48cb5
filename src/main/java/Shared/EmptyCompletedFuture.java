/*
 * Offers one shared Future instance with a null value, so every use hands back the same object.
 */
package Shared;

import java.util.concurrent.Future;

/**
 * A done future of null, for calls that have nothing to hand back. Raw, so it can be returned as any Future type.
 */
@SuppressWarnings("rawtypes")
public class EmptyCompletedFuture {

    public static final Future completedFuture = new CompletedFuture<Object>(null);
}
