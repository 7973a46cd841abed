/*
 * Checks that the plug-in enables on YML storage with its files written and is disabled when the
 * server stops, and that the saveInto value yml keeps it from staying enabled.
 */
package com.ixvonex.clicksPerSecond;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixvonex.clicksPerSecond.api.SaveType;

import org.junit.jupiter.api.Test;
import standin.StandInServer;

class StartTest extends StandInTest {

    @Test
    void enablesOnYmlWithItsFilesAndDisablesOnStop() throws Exception {
        // Built here instead of through start(), so no config.yml is written first and the plug-in
        // has to create both files itself.
        server = new StandInServer(dir.toFile(), true, line -> { });
        plugin = server.enable(getClass().getClassLoader());

        assertTrue(plugin.isEnabled());
        assertTrue(dataFile("config.yml").isFile());
        assertTrue(dataFile("scoreboard.yml").isFile());
        assertEquals(SaveType.YML, ClicksPerSecond.getSaveType());

        server.stop();
        assertFalse(plugin.isEnabled());
    }

    @Test
    void anyOtherSaveIntoDisablesThePlugin() throws Exception {
        start("saveInto", "yml");
        assertFalse(plugin.isEnabled());
    }
}
