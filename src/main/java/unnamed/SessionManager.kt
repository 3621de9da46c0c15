/*
 * Keeps one SessionManager for the process. The first init creates it, later calls keep it, and
 * instance stays null until that first call.
 */
package unnamed

import android.content.Context

/**
 * The one session manager of the process; MainActivity takes it from [instance] after App has
 * called [init].
 */
class SessionManager private constructor() {
    companion object {
        var instance: SessionManager? = null
            private set

        fun init(context: Context) {
            if (instance == null) instance = SessionManager()
        }
    }
}
