/*
 * Mutable int counter with a getter and setter. A new Counter starts at 0, the Java default, and
 * the class places no bounds on the value.
 */
package com.quavafen.stepaward.business.event;

public class Counter {

    private int count;

    public Counter() {
    }

    public int getCount() {
        int count = this.count;
        if (67108864L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
        return count;
    }

    public void setCount(int count) {
        this.count = count;
        if (67108864L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
    }
}
