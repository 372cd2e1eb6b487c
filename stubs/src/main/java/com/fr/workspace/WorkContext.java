package com.fr.workspace;

import com.fr.host.HostSettings;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

/**
 * Stand-in for the host platform's workspace: files under the workspace folder of the settings.
 */
public class WorkContext {
    private static final WorkResource RESOURCE = new WorkResource();

    public static WorkResource getWorkResource() {
        return RESOURCE;
    }

    /** Reads files by their path relative to the workspace folder. */
    public static class WorkResource {

        /** The file's bytes, empty when there is no such file. */
        public byte[] readFully(String path) {
            File file = new File(HostSettings.workspace(), path);
            if (!file.isFile()) {
                return new byte[0];
            }
            try {
                return Files.readAllBytes(file.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
