/*
 * Carries no data; only the type itself can be observed.
 */
package app.dynamic.event

class AvatarUploadEvent
