/*
 * Provides one lazily created TrackManager per process through sharedInstance; trackEvent accepts
 * an event ID string.
 */
package app.tracking

class TrackManager {

    fun trackEvent(eventID: String) {

    }

    companion object {
        private var instance: TrackManager? = null

        @JvmStatic
        val sharedInstance: TrackManager
            get() {
                if (instance == null) {
                    synchronized(TrackManager::class.java) {
                        // Checked again inside the lock so that two racing first calls create only
                        // one instance.
                        if (instance == null) {
                            instance = TrackManager()
                        }
                    }
                }
                return instance!!
            }
    }
}
