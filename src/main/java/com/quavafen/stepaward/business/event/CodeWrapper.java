/*
 * Holds one int that is set at construction and exposed by no accessor.
 */
package com.quavafen.stepaward.business.event;

public class CodeWrapper {

    private int value;

    public CodeWrapper(int value) {
        this.value = value;
    }
}
