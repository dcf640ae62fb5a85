/*
 * Lets only one load run at a time per virtual ad position id. The first worker to call enqueue
 * for an id takes the requesting slot, later workers wait in a FIFO deque for that id, and
 * onRequestEnd frees the slot and starts the oldest waiter that is not destroyed. One process-wide
 * instance guards both maps with its own monitor.
 */
package com.xm.ark.adcore.core;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * 同一虚拟广告位同时只放行一个请求，其余排队，前一个请求结束后再加载下一个
 */
public class AdWorkerManager {

    private static final AdWorkerManager INSTANCE = new AdWorkerManager();

    private final Map<String, AdWorker> requesting = new HashMap<>();
    private final Map<String, Deque<AdWorker>> waiting = new HashMap<>();

    public static AdWorkerManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return true 表示该虚拟广告位已有请求进行中，本 worker 已排队
     */
    public synchronized boolean enqueue(String vAdPosId, AdWorker worker) {
        AdWorker current = requesting.get(vAdPosId);
        // A worker calling again for its own slot, or one finding the holder destroyed, takes the
        // slot and may load now.
        if (current == null || current == worker || current.isWorkerDestroyed()) {
            requesting.put(vAdPosId, worker);
            return false;
        }
        Deque<AdWorker> queue = waiting.get(vAdPosId);
        if (queue == null) {
            queue = new ArrayDeque<>();
            waiting.put(vAdPosId, queue);
        }
        // A worker already queued is not added a second time.
        if (!queue.contains(worker)) {
            queue.add(worker);
        }
        return true;
    }

    /** 请求结束：放行该虚拟广告位排队中的下一个 worker */
    public void onRequestEnd(AdWorker worker) {
        AdWorker next = null;
        synchronized (this) {
            String vAdPosId = worker.getVAdPosId();
            // Ignored unless this worker holds the slot, so a late or repeated end call cannot
            // release another worker's turn.
            if (vAdPosId == null || requesting.get(vAdPosId) != worker) {
                return;
            }
            requesting.remove(vAdPosId);
            Deque<AdWorker> queue = waiting.get(vAdPosId);
            // Destroyed waiters are dropped until a live one is found or the queue runs out.
            while (queue != null && !queue.isEmpty() && next == null) {
                AdWorker candidate = queue.poll();
                if (!candidate.isWorkerDestroyed()) {
                    next = candidate;
                }
            }
        }
        // loadSingle runs after the lock is released, so other threads are not blocked on this
        // manager while it loads.
        if (next != null) {
            next.loadSingle();
        }
    }

    /**
     * @return worker 是否仍在请求或排队
     */
    public synchronized boolean remove(AdWorker worker) {
        boolean removed = requesting.values().remove(worker);
        for (Deque<AdWorker> queue : waiting.values()) {
            removed |= queue.remove(worker);
        }
        return removed;
    }
}
