package com.obraren.stepaward.push.data;

/**
 * Comparator for the messages kept by {@code PushManager}; nothing compares them in the app yet.
 */
public class MessageComparator {
}
