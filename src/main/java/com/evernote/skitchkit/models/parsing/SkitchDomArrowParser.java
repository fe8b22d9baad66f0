package com.evernote.skitchkit.models.parsing;

import com.evernote.skitchkit.models.SkitchDomArrowImpl;
import com.evernote.skitchkit.models.SkitchDomColor;
import com.evernote.skitchkit.models.SkitchDomPoint;

import e.g.e.o_2;
import e.g.e.p_2;
import e.g.e.q_2;
import e.g.e.t;
import e.g.e.u;

import java.lang.reflect.Type;

/**
 * Controls Skitch DOM arrow object parsing from DOM JSON.
 */
public class SkitchDomArrowParser implements p_2<SkitchDomArrowImpl> {

    /**
     * Only keys present in the JSON are copied, so absent keys leave the arrow's own defaults in
     * place; each field is read independently.
     */
    @Override
    public SkitchDomArrowImpl deserialize(q_2 json, Type typeOfT,
            o_2 context) throws u {
        SkitchDomArrowImpl arrow = new SkitchDomArrowImpl();

        t jsonObject = json.c();
        if (jsonObject.n("fillColor")) {
            arrow.setFillColor((SkitchDomColor) context.a(
                jsonObject.m("fillColor"), SkitchDomColor.class));
        }
        if (jsonObject.n("path")) {
            arrow.setPath(jsonObject.l("path").e());
        }
        if (jsonObject.n("lineWidth")) {
            arrow.setLineWidth(jsonObject.l("lineWidth").a());
        }
        // Endpoints and arrow size live inside the nested extension object, not at the top level
        // of the arrow JSON.
        if (jsonObject.n("extension")) {
            t extension = jsonObject.m("extension");
            if (extension.n("endPoint")) {
                // The endpoint is handed to the context as the raw element, so the point adapter
                // receives it unconverted.
                arrow.setEndPoint((SkitchDomPoint) context.a(
                    extension.l("endPoint"), SkitchDomPoint.class));
            }
            if (extension.n("startPoint")) {
                arrow.setStartPoint((SkitchDomPoint) context.a(
                    extension.l("startPoint"), SkitchDomPoint.class));
            }
            if (extension.n("toolArrowSize")) {
                arrow.setToolArrowSize(extension.l("toolArrowSize").a());
            }
        }
        return arrow;
    }
}
