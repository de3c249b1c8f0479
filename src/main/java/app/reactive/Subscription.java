/*
 * Lets a subscriber cancel delivery or ask for a count of further items.
 */
package app.reactive;

public interface Subscription {
	void cancel();

	void request(long count);
}
