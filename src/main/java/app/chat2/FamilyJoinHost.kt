package app.chat2

/**
 * A chat page that can run the join-family flow for events posted to it.
 */
interface FamilyJoinHost : FamilyListener
