package unnamed

/**
 * Ends an info line of the feedback email, so each one stands on its own line.
 */
fun String.formatInfoLine(): String = this + "\n"
