/*
 * Three kinds: the two singleton objects, compared by identity, and ErrorState, whose message may
 * be null.
 */
package uistate

/**
 * UI state that BaseViewModel publishes around a request: loading, success or an error.
 */
abstract class BaseCommonMessageProvider

object LoadingState : BaseCommonMessageProvider()

object AppStateHelper : BaseCommonMessageProvider()

class ErrorState(val message: String?) : BaseCommonMessageProvider()
