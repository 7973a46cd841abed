package com.ixvonex.clicksPerSecond;

import java.util.HashMap;
import java.util.UUID;

/**
 * Class containing various lists and HashMaps to help us deal with some actions.
 */
public class Data {

    /**
     * HashMap containing player's UUID, with his current clicks count in the test.
     * This HashMap is also used to determine if some test is running for specified player.
     */
    public static HashMap<UUID, Integer> playerClicks = new HashMap<UUID, Integer>();

    /**
     * HashMap containing the type of CPS test that player is doing.
     */
    public static HashMap<UUID, String> playerTestType = new HashMap<UUID, String>();

    /**
     * HashMap containing player's UUID, with time, when he clicked for the last time in the test.
     */
    public static HashMap<UUID, Long> lastClick = new HashMap<UUID, Long>();

}
