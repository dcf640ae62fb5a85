/*
 * Event with no added members, so a new instance has code 0 and a null payload.
 */
package com.quavafen.stepaward.business.event;

public class ShowEvent extends BaseEvent {
}
