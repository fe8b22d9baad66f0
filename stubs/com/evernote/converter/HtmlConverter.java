// Stands in for the maker's note converter library: HtmlConverter, ENML (a note's content file) to HTML. Images become
// <img name="hash"> (the resource's MD5, for the caller to give a src), to-dos checkboxes; encrypted text and other media are left out.
package com.evernote.converter;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class HtmlConverter {

    public HtmlConverter() {
    }

    /** Converts the ENML file at path; resourceUrlPrefix, when given, is put before each image's hash as its src. */
    public String convert(String path, String resourceUrlPrefix, ThriftTransport transport) throws IOException {
        String enml = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        Document doc = Jsoup.parse(enml, "", Parser.xmlParser());
        for (Element crypt : doc.select("en-crypt")) {
            crypt.remove();
        }
        for (Element media : doc.select("en-media")) {
            String type = media.attr("type");
            if (type.startsWith("image")) {
                Element img = new Element("img").attr("name", media.attr("hash"));
                if (resourceUrlPrefix != null) {
                    img.attr("src", resourceUrlPrefix + media.attr("hash"));
                }
                media.replaceWith(img);
            } else {
                media.remove();
            }
        }
        for (Element todo : doc.select("en-todo")) {
            Element box = new Element("input").attr("type", "checkbox").attr("disabled", "disabled");
            if ("true".equalsIgnoreCase(todo.attr("checked"))) {
                box.attr("checked", "checked");
            }
            todo.replaceWith(box);
        }
        Element note = doc.selectFirst("en-note");
        if (note == null) {
            return doc.outerHtml();
        }
        note.tagName("div");
        return note.outerHtml();
    }
}
