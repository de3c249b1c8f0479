/*
 * Declares nothing: no constructor parameters, fields or methods at all.
 */
package app.dynamic.event

class ChannelConfig
