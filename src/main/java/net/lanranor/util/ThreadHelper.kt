package net.lanranor.util

import java.util.concurrent.Executors

/** One background thread, so that writes keep their order. */
private val background = Executors.newSingleThreadExecutor()

fun runOnBackground(runnable: Runnable) {
    // Tasks run one at a time in the order they were submitted, so one long task delays every task
    // after it.
    background.execute(runnable)
}
