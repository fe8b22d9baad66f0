/*
 * Describes one note image and turns it into a Resource by copying hash and value, and by
 * appending the subtype of type to src as a file extension.
 */
package com.obnevio.discoveryinxiang.model;

import androidx.annotation.Keep;

import com.evernote.officialnotebook.model.Resource;

@Keep
public class WebOpenNoteImgInfo {
    public String src;
    public String type;
    public int size;
    public String hash;
    public String value;

    /**
     * Takes the text after the last slash of type, so type "image/png" with src "abc" gives src
     * "abc.png", while a type with no slash is used whole. A null type or src throws
     * NullPointerException.
     */
    public static Resource convertToResource(WebOpenNoteImgInfo openNoteImgInfo){
        Resource resource = new Resource();
        resource.hash = openNoteImgInfo.hash;
        String[] t = openNoteImgInfo.type.split("/");
        resource.src = openNoteImgInfo.src.concat(".").concat(t[t.length - 1]);
        resource.value = openNoteImgInfo.value;
        return resource;
    }
}
