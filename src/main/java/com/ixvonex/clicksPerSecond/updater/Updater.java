package com.ixvonex.clicksPerSecond.updater;

import com.ixvonex.clicksPerSecond.ClicksPerSecond;
import com.ixvonex.clicksPerSecond.utils.file.Config;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

/**
 * Reads the latest version as plain text from the address in updates.url.
 */
public class Updater {

    //Latest version read by the last check, null when it could not be read
    private String latestVersion;

    /**
     * @return False when updates.check is off or the latest version can not be read
     */
    public boolean checkForUpdates() {
        latestVersion = null;
        if (!Config.getBoolean("updates.check")) return false;
        try {
            URLConnection connection = new URL(Config.getString("updates.url")).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (InputStream in = connection.getInputStream()) {
                latestVersion = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    /**
     * @return True when the latest version differs from the one in plugin.yml
     */
    public boolean isNewVersionAvailable() {
        return !ClicksPerSecond.plugin.getDescription().getVersion().equals(latestVersion);
    }
}
