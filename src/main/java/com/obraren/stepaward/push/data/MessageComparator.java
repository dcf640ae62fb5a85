package com.obraren.stepaward.push.data;

/**
 * Placeholder for the ordering of the messages kept by {@code PushManager}; nothing compares them.
 */
public class MessageComparator {
}
