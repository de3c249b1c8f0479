/*
 * Has no fields or methods; only its class tells receivers anything.
 */
package app.dynamic.event

class OpenGiftEvent
