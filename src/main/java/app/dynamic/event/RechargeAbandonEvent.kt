/*
 * An empty class without properties, constructor arguments or methods.
 */
package app.dynamic.event

class RechargeAbandonEvent
