package app.timing

import v.v_2

class DeadlineTracker() {

    val waiters: v_2<Waiter> = v_2()

    inner class Waiter {
        var deadline: Long = 0L
    }
    var deadlineNanos: Long = -1L
    var pendingCount: Long = 0
    var lastTickNanos: Long = 0
    var totalWaitNanos: Long = 0

    companion object {
        // Takes a deadline that is not earlier than the waiter's current one (or when none is set yet); this path always ends in a throw.
        @JvmStatic
        fun setDeadline(waiter: Waiter, startNanos: Long, stepNanos: Long, deadline: Long) {
            // Subtracting before comparing keeps the order right if nanosecond values wrap past
            // Long.MAX_VALUE; a Long.MIN_VALUE deadline is always replaced.
            if (deadline - waiter.deadline >= 0L || waiter.deadline == Long.MIN_VALUE) {
                waiter.deadline = deadline
                throw NullPointerException()
            }
        }
    }
}
