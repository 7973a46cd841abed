package com.ixvonex.ClicksPerSecond.api;

/**
 * Used to specify score to get/store.
 */
public enum ActionType {
    /**
     * Check score of right clicks
     */
    RIGHT,
    /**
     * Check score of left clicks
     */
    LEFT,
    /**
     * Check score of hack
     */
    HACK
}
