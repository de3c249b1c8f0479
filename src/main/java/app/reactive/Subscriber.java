/*
 * Receives a stream's items, then completion or an error, after being handed a Subscription.
 */
package app.reactive;

public interface Subscriber {
	void onSubscribe(Subscription subscription);

	void onComplete();

	void onError(Throwable throwable);

	void onNext(Object item);
}
