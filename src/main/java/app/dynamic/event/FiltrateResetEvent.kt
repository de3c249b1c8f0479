/*
 * A fieldless class; a receiver can react only to its type.
 */
package app.dynamic.event

class FiltrateResetEvent
