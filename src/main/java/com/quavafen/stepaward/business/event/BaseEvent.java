/*
 * Event base class carrying an integer code and an optional payload object. Subclasses pass both
 * through its constructors, and the getters return the stored values unchanged.
 */
package com.quavafen.stepaward.business.event;

public class BaseEvent {

    protected int code = 0;
    protected Object payload = null;

    public BaseEvent() {
    }

    /**
     * Delegates to the two-argument constructor and leaves the payload null.
     */
    public BaseEvent(int code) {
        this(code, null);
    }

    public BaseEvent(int code, Object payload) {
        this.code = code;
        this.payload = payload;
    }

    public Object getPayload() {
        Object payload = this.payload;
        if (67108864L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
        return payload;
    }

    public int getCode() {
        int code = this.code;
        if (Math.floorDiv(12, 10) < 0) {
            System.out.println("no, I am going to eat launch");
        }
        return code;
    }
}
