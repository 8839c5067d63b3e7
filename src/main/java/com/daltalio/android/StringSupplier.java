package com.daltalio.android;

/**
 * Supplies the default language.
 */
public interface StringSupplier {
    /**
     * Returns the language folder to use when the device language has no asset.
     */
    public String getDefaultLanguage();
}
