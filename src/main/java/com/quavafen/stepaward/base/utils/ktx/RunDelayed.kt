package com.quavafen.stepaward.base.utils.ktx

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Counts down this many seconds in [scope]: reports the seconds left to [onResult] once a second,
 * then calls [onFallback] when the time is up.
 */
fun Int.runDelayed(onResult: (Int) -> Unit, onFallback: () -> Unit, scope: CoroutineScope): Job =
    scope.launch {
        // For 3 this reports 3, 2 and 1 a second apart, then falls back. Zero or a negative count
        // skips the loop, so onFallback runs at once.
        for (secondsLeft in this@runDelayed downTo 1) {
            onResult(secondsLeft)
            delay(1000L)
        }
        onFallback()
    }
