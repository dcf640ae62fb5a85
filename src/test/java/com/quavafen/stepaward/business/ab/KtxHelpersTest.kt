/*
 * Tests Kotlin helpers: appendQuery, the A/B helper's gated run, and the Int countdown runDelayed
 * on a coroutine scope bound to the main looper. It also tests the JS callback holder.
 */
package com.quavafen.stepaward.business.ab

import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.Utils
import com.quavafen.stepaward.base.utils.ktx.appendQuery
import com.quavafen.stepaward.base.utils.ktx.runDelayed
import com.quavafen.stepaward.business.web.JsCallbackHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.android.asCoroutineDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class KtxHelpersTest {

    @Test
    fun appendQueryAddsToOrStartsTheQuery() {
        // An existing query gets & and the new pair. Without one, ? goes before any #fragment so
        // the fragment stays last. Empty and null URLs both give empty text.
        assertEquals("http://h.test/p?a=1&b=2", appendQuery("http://h.test/p?a=1", "b=2"))
        assertEquals("http://h.test/p?b=2#f", appendQuery("http://h.test/p#f", "b=2"))
        assertEquals("", appendQuery("", "b=2"))
        assertEquals("", appendQuery(null, "b=2"))
    }

    @Test
    fun abRunStopsAtTheHiddenNetworkTextAndCountdownReportsThenFallsBack() {
        Utils.init(RuntimeEnvironment.getApplication())
        // The dispatcher posts to the main looper, so coroutine delays only move as the test
        // advances that looper.
        val scope = CoroutineScope(Handler(Looper.getMainLooper()).asCoroutineDispatcher())
        val ticks = mutableListOf<Int>()
        var before = 0
        var fellBack = false
        // the network type text and the one it is compared with are both hidden (""): no run
        AbTestHelper.runIfAllowed({ before++ }, { ticks += it }, { fellBack = true }, scope)
        // Six seconds covers the whole five-second countdown, so an empty tick list shows that it
        // never started.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        assertEquals(0, before)
        assertTrue(ticks.isEmpty())

        5.runDelayed({ ticks += it }, { fellBack = true }, scope)
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        // The first tick comes at once and the rest come once a second, so after 4 seconds five
        // ticks are in; the fallback runs at the fifth second.
        assertEquals(listOf(5, 4, 3, 2, 1), ticks)
        assertEquals(false, fellBack)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(fellBack)
    }

    @Test
    fun jsCallbackRunsUntilCleared() {
        var calls = 0
        JsCallbackHolder.setCallback { calls++ }
        JsCallbackHolder.invokeCallback()
        JsCallbackHolder.clearCallback()
        JsCallbackHolder.invokeCallback()
        // After clearCallback the second invoke does nothing, so the count stays at one.
        assertEquals(1, calls)
    }
}
