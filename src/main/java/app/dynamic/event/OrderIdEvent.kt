/*
 * Wraps an order id in a private field that nothing outside can read.
 */
package app.dynamic.event

class OrderIdEvent(private val orderId: String)
