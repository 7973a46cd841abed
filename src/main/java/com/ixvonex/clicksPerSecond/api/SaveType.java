package com.ixvonex.clicksPerSecond.api;

/**
 * Manages how data will be saved
 */
public enum SaveType {
    /**
     * Copy parses its target with valueOf after upper-casing, so these names are the accepted
     * words.
     */
    YML,
    MYSQL
}
