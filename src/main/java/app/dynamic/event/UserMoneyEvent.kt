/*
 * A stateless class with no declared members.
 */
package app.dynamic.event

class UserMoneyEvent
