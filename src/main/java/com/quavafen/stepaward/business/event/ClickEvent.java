/*
 * Event with no added members, so a new instance keeps code 0 and a null payload.
 */
package com.quavafen.stepaward.business.event;

public class ClickEvent extends BaseEvent {
}
