/*
 * Tests the linked chain of AdLoaders that a StratifyGroupLoader holds, starting at firstLoader
 * and followed through getNextLoader. It covers appending, inserting at the head, removing at each
 * position, resetting, index lookup, choosing the best loaded loader, the result checks over the
 * chain, and repairing a chain that loops. All loaders share one AdWorker, position id and
 * session, and differ only in id, eCPM, priority and weight.
 */
package com.xm.ark.adcore.ad.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.xm.ark.adcore.ad.source.AdSource;
import com.xm.ark.adcore.core.AdWorker;
import com.xm.ark.base.common.ad.SceneAdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LoaderChainNodeTest {

    private final AdWorker worker = new AdWorker(RuntimeEnvironment.getApplication(), new SceneAdRequest("pos_chain"));

    private StratifyGroupLoader group() {
        LoaderBuilder builder = new LoaderBuilder();
        builder.setWorker(worker);
        builder.setAdPosId("pos_chain");
        builder.setSessionId("s1");
        return new StratifyGroupLoader(builder);
    }

    /**
     * eCPM goes last in the constructor call, after priority and weight, so loader("low", 2, 9, 9)
     * has an eCPM of 2.
     */
    private AdLoader loader(String id, double ecpm, int priority, int weight) {
        return new AdLoader(RuntimeEnvironment.getApplication(), worker, "pos_chain", "s1", AdSource.get("net"),
                id, 1, priority, weight, ecpm);
    }

    /**
     * Walks from firstLoader along getNextLoader and joins the ids, so "cab" means c comes first.
     */
    private static String order(LoaderChainNode node) {
        StringBuilder ids = new StringBuilder();
        for (AdLoader l = node.firstLoader; l != null; l = l.getNextLoader()) {
            ids.append(l.getPositionId());
        }
        return ids.toString();
    }

    @Test
    public void addInsertRemoveResetAndIndex() {
        StratifyGroupLoader group = group();
        AdLoader a = loader("a", 1, 1, 1), b = loader("b", 1, 1, 1), c = loader("c", 1, 1, 1);
        group.addLoader(a);
        group.addLoader(b);
        group.addLoader(c);
        assertEquals("abc", order(group));
        // Indexes count from 0, so c, the third loader, is at 2.
        assertEquals(2, group.indexOfLoader(c));
        // insertLoader on a loader already in the chain moves it to the head without adding a
        // second copy: abc becomes cab.
        group.insertLoader(c);
        assertEquals("cab", order(group));
        // Inserting sets the loader's parent group, and the removal with true below clears it
        // again.
        assertSame(group, c.getParentAdLoaderStratifyGroup());
        group.removeLoader(c, true);                 // head
        assertEquals("ab", order(group));
        assertNull(c.getParentAdLoaderStratifyGroup());
        group.addLoader(c);
        group.removeLoader(b, false);                // middle
        assertEquals("ac", order(group));
        group.removeLoader(c, false);                // tail
        assertEquals("a", order(group));
        assertEquals(1, group.getLoaderCount());

        StratifyGroupLoader other = group();
        AdLoader x = loader("x", 1, 1, 1);
        other.addLoader(x);
        other.addLoader(loader("y", 1, 1, 1));
        // Removing a loader that belongs to another group unlinks it from that group, so x is gone
        // from other.
        group.removeLoader(x, true);                 // belongs to the other group: removed there
        assertEquals("y", order(other));

        AdLoader z = loader("z", 1, 1, 1);
        // resetLoaders replaces the whole chain with the single loader given and makes this group
        // its parent.
        group.resetLoaders(z);
        assertEquals("z", order(group));
        assertSame(group, z.getParentAdLoaderStratifyGroup());
        // a is no longer in the chain, so indexOfLoader gives the chain length, 1.
        assertEquals(1, group.indexOfLoader(a));     // not in the chain: its length
    }

    @Test
    public void bestLoaderAndResultsAndCycle() {
        StratifyGroupLoader group = group();
        AdLoader low = loader("low", 2, 9, 9), high = loader("high", 5, 1, 1);
        AdLoader prio = loader("prio", 5, 2, 1), weight = loader("weight", 5, 2, 3);
        for (AdLoader l : Arrays.asList(low, high, prio, weight)) {
            l.loadSucceed = true;
            group.addLoader(l);
        }
        // eCPM first, then priority, then weight
        assertSame(weight, group.findBestLoader(Arrays.asList(low, high, prio, weight)));
        assertSame(prio, group.findBestLoader(Arrays.asList(low, high, prio)));
        assertSame(high, group.findBestLoader(Arrays.asList(low, high)));

        StratifyGroupLoader results = group();
        AdLoader f1 = loader("f1", 1, 1, 1), f2 = loader("f2", 1, 1, 2), last = loader("last", 1, 1, 3);
        results.addLoader(f1);
        results.addLoader(f2);
        results.addLoader(last);
        f1.hasLoadResult = true;
        // isPreviousAllFailed needs every loader before the given one to have a result; the given
        // loader's own state is not checked here.
        assertFalse(results.isPreviousAllFailed(last));  // f2 has no result yet
        f2.hasLoadResult = true;
        assertTrue(results.isPreviousAllFailed(last));
        assertFalse(results.isAllFinished());           // last has no result
        last.hasLoadResult = true;
        // isAllFinished needs a result on every loader and, as the next lines show, is false once
        // one of them succeeded.
        assertTrue(results.isAllFinished());
        last.loadSucceed = true;
        assertFalse(results.isAllFinished());           // one succeeded

        // checkLoaderChain returns false while the loaders are not yet marked as processed by
        // their parent.
        assertFalse(results.checkLoaderChain());       // loaders not yet processed
        for (AdLoader l : Arrays.asList(f1, f2, last)) {
            l.markParentHasProcess();
        }
        last.setNextLoader(f1);                          // a cycle: last -> f1
        f1.setPreLoader(last);
        // With all of them marked, the check finds last pointing back to f1 and returns true.
        assertTrue(results.checkLoaderChain());
        assertNull(last.getNextLoader());                // cut before the repeated loader
        // The repaired chain keeps its order, with each loader appearing once.
        assertEquals("f1f2last", order(results));
    }
}
