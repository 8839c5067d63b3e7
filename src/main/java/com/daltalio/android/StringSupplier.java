package com.daltalio.android;

/**
 * Supplies a label string.
 */
public interface StringSupplier {
    /**
     * Returns the text to show as a label.
     */
    public String getLabel();
}
