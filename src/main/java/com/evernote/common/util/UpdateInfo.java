package com.evernote.common.util;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

/** The update feed of a build channel: an XML file whose url element names the newest build. */
public class UpdateInfo {
    private final String downloadUrl;

    /** Reads the feed; call it off the main thread. */
    public UpdateInfo(String feedUrl) throws Exception {
        try (InputStream in = new URL(feedUrl).openStream()) {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            NodeList urls = doc.getElementsByTagName("url");
            if (urls.getLength() == 0) {
                throw new IllegalStateException("No url in the update feed " + feedUrl);
            }
            downloadUrl = urls.item(0).getTextContent().trim();
        }
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
