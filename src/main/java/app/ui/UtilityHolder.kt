package app.ui

/**
 * Because the class is sealed, any subclass must be declared in this package and module.
 */
sealed class UtilityHolder
