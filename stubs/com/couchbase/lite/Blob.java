// This project's small replacement of Couchbase Lite for the callers here: binary content (pictures) of a document.
// Its bytes are kept once per digest in the database file.
package com.couchbase.lite;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Blob {
    final String contentType;
    final String digest;
    final long length;
    private byte[] content;
    private final Database database;

    public Blob(String contentType, byte[] content) {
        this.contentType = contentType;
        this.content = content.clone();
        this.length = content.length;
        this.digest = digestOf(content);
        this.database = null;
    }

    /** A blob read from a stored document: its bytes are loaded from the database when asked for. */
    Blob(String contentType, String digest, long length, Database database) {
        this.contentType = contentType;
        this.digest = digest;
        this.length = length;
        this.database = database;
    }

    public byte[] getContent() {
        byte[] bytes = content;
        if (bytes == null) {
            Database db = database != null ? database : Database.lastOpened;
            bytes = db != null ? db.readBlob(digest) : null;
            if (bytes == null) {
                return null;
            }
            content = bytes;
        }
        return bytes.clone();
    }

    public String digest() {
        return digest;
    }

    public InputStream getContentStream() {
        byte[] bytes = getContent();
        return bytes == null ? null : new ByteArrayInputStream(bytes);
    }

    /** The bytes if this blob holds them already (a new blob), for storing. */
    byte[] heldContent() {
        return content;
    }

    Map<String, Object> properties() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("@type", "blob");
        map.put("content_type", contentType);
        map.put("digest", digest);
        map.put("length", length);
        return map;
    }

    private static String digestOf(byte[] content) {
        try {
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(content);
            return "sha1-" + android.util.Base64.encodeToString(sha1, android.util.Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return "Blob[" + contentType + "; " + length + " bytes]";
    }
}
