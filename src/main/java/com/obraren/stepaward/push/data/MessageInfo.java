package com.obraren.stepaward.push.data;

/**
 * A message kept by {@code PushManager}.
 */
public class MessageInfo {
}
