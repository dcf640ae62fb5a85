/*
 * Event whose only constructor takes a code and leaves the payload null.
 */
package com.quavafen.stepaward.business.event;

public class EventWithCode extends BaseEvent {

    public EventWithCode(int code) {
        super(code);
    }
}
