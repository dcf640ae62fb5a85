/*
 * Event built with a code and an optional payload, both passed straight to BaseEvent.
 */
package com.quavafen.stepaward.business.event;

public class LoginStateEvent extends BaseEvent {

    public LoginStateEvent(int code) {
        super(code);
    }

    public LoginStateEvent(int code, Object payload) {
        super(code, payload);
    }
}
