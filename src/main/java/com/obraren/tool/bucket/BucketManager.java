package com.obraren.tool.bucket;

import com.obraren.tool.utils.MmkvStore;

/**
 * The A/B test bucket this install belongs to: its id and its config text, kept in the key-value
 * store ("" until one is written).
 */
public class BucketManager {

    public static final String KEY_BUCKET_ID = "bucket_id";
    public static final String KEY_BUCKET_CONFIG = "bucket_config";

    /**
     * Created when the class loads. It holds no state of its own; every read goes to the store.
     */
    private static final BucketManager sInstance = new BucketManager();

    private BucketManager() {
    }

    public static BucketManager getInstance() {
        return sInstance;
    }

    /**
     * Read again from the store on each call, so a later write shows at once.
     */
    public String getBucketId() {
        return MmkvStore.getString(KEY_BUCKET_ID);
    }

    public String getBucketConfig() {
        return MmkvStore.getString(KEY_BUCKET_CONFIG);
    }
}
