/*
 * Declares nothing beyond its name and holds no data.
 */
package app.dynamic.event

class FamilyGroupEntranceEvent
