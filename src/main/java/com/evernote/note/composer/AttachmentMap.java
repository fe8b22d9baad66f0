package com.evernote.note.composer;

import java.util.HashMap;
import java.util.List;

/** A note's attachments by resource hash; several attachments can show one resource. */
public class AttachmentMap extends HashMap<String, List<Attachment>> {

    public List<Attachment> getByHash(String hash) {
        return get(hash);
    }
}
