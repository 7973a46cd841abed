package com.ixvonex.clicksPerSecond.api;

/**
 * Used to specify score to get/store.
 */
public enum ActionType {
    /**
     * Check score of right clicks
     */
    RIGHT("topR"),
    /**
     * Check score of left clicks
     */
    LEFT("topL"),
    /**
     * Check score of hack
     */
    HACK("hack");

    private final String name;

    ActionType(String name) {
        this.name = name;
    }

    /**
     * Key of the list in scoreboard.yml, name of its MySQL table and part of its permission
     */
    public String getName() {
        return name;
    }
}
