/*
 * Points the app's FirebaseRemoteConfig at a temp JSON file through a system property: publish
 * writes the file and sets the property, and unpublish clears the property only.
 */
package com.ralveren.adsdk;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The file the remote config replacement serves. Publish it before the app starts (in a
 * @BeforeClass) so that the app's first fetch reads it; unpublish it after the class.
 */
public final class RemoteConfigFile {
    private static File file;

    public static void publish(String json) throws IOException {
        // One temp file is made per JVM and reused, so publishing again overwrites the earlier
        // config in place; deleteOnExit removes the file when the JVM ends.
        if (file == null) {
            file = File.createTempFile("remoteconfig", ".json");
            file.deleteOnExit();
        }
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, file.getPath());
    }

    public static void unpublish() {
        // Only the property is cleared; the file is kept for the next publish to overwrite.
        System.clearProperty(FirebaseRemoteConfig.FILE_PROPERTY);
    }
}
