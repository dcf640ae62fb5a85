package com.quavafen.stepaward.business.event;

public class EventWithPayload extends BaseEvent {

    public EventWithPayload(int code) {
        super(code);
    }

    public EventWithPayload(int code, Object payload) {
        super(code, payload);
    }
}
