/*
 * Keeps a bounded, process-wide log of ad load results grouped by session id, with each result
 * flattened into one comma-separated string.
 */
package com.xm.ark.adcore.core.managers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 竞价记录：按会话记下每个代码位的加载结果与 eCPM
 */
public class BidRecordManager {

    private static final int MAX_SESSIONS = 50;
    private static final BidRecordManager INSTANCE = new BidRecordManager();

    /**
     * Insertion-ordered LinkedHashMap: when a put brings it to 51 sessions, the session inserted
     * first is dropped, and appending to an existing session does not refresh its age.
     */
    private final Map<String, List<String>> records = new LinkedHashMap<String, List<String>>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, List<String>> eldest) {
            return size() > MAX_SESSIONS;
        }
    };

    public static BidRecordManager getInstance() {
        return INSTANCE;
    }

    public synchronized void notifyLoaded(boolean success, String sessionId, String sourceSessionId,
                                          String adPosId, String placementId, int positionType,
                                          double ecpm, String sourceId, boolean fromCache, long time) {
        List<String> list = records.get(sessionId);
        if (list == null) {
            list = new ArrayList<>();
            records.put(sessionId, list);
        }
        // Of the ten arguments, sessionId is the map key; the other nine are joined with commas in
        // parameter order, from success through time.
        list.add(success + "," + sourceSessionId + "," + adPosId + "," + placementId + "," + positionType
                + "," + ecpm + "," + sourceId + "," + fromCache + "," + time);
    }
}
