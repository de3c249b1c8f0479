package app.chat2

/**
 * The family square page, which takes the apply result of its join helper.
 */
interface FamilyIndexCallback : FamilyListener
