package com.fr.cache;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host platform's attachment store: uploads kept in memory by id.
 */
public class AttachmentSource {
    private static final Map<String, Attachment> ATTACHMENTS = new ConcurrentHashMap<String, Attachment>();

    /** Keeps an uploaded file and answers its new id. */
    public static String putAttachment(String filename, byte[] bytes) {
        String id = UUID.randomUUID().toString().replace("-", "");
        ATTACHMENTS.put(id, new Attachment(filename, bytes));
        return id;
    }

    /** The attachment of that id, null for an unknown id. */
    public static Attachment getAttachment(String id) {
        return id == null ? null : ATTACHMENTS.get(id);
    }
}
