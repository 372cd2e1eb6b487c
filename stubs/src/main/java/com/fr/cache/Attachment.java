package com.fr.cache;

/**
 * Stand-in for the host platform's uploaded attachment: a file name and its bytes.
 */
public class Attachment {
    private final String filename;
    private final byte[] bytes;

    Attachment(String filename, byte[] bytes) {
        this.filename = filename;
        this.bytes = bytes;
    }

    /** The file's extension without the dot, e.g. "xlsx"; empty when the name has none. */
    public String getType() {
        int dot = filename.lastIndexOf('.');
        return dot < 0 ? "" : filename.substring(dot + 1);
    }

    public String getFilename() {
        return filename;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
