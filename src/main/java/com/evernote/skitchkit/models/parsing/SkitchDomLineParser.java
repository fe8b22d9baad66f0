package com.evernote.skitchkit.models.parsing;

import com.evernote.skitchkit.models.SkitchDomColor;
import com.evernote.skitchkit.models.SkitchDomLineImpl;
import com.evernote.skitchkit.models.SkitchDomPoint;

import e.g.e.o_2;
import e.g.e.p_2;
import e.g.e.q_2;
import e.g.e.t;
import e.g.e.u;

import java.lang.reflect.Type;

/**
 * Controls Skitch DOM line object parsing from DOM JSON.
 */
public class SkitchDomLineParser implements p_2<SkitchDomLineImpl> {

    /**
     * Reads the same top-level keys as the other vector parsers; the start and end points are
     * nested under extension.
     */
    @Override
    public SkitchDomLineImpl deserialize(q_2 json, Type typeOfT,
            o_2 context) throws u {
        SkitchDomLineImpl line = new SkitchDomLineImpl();

        t jsonObject = json.c();
        if (jsonObject.n("fillColor")) {
            line.setFillColor((SkitchDomColor) context.a(
                jsonObject.m("fillColor"), SkitchDomColor.class));
        }
        if (jsonObject.n("path")) {
            line.setPath(jsonObject.l("path").e());
        }
        if (jsonObject.n("strokeColor")) {
            line.setStrokeColor((SkitchDomColor) context.a(
                jsonObject.m("strokeColor"), SkitchDomColor.class));
        }
        if (jsonObject.n("lineWidth")) {
            line.setLineWidth(jsonObject.l("lineWidth").a());
        }
        if (jsonObject.n("extension")) {
            t extension = jsonObject.m("extension");
            if (extension.n("endPoint")) {
                line.setEndPoint((SkitchDomPoint) context.a(
                    extension.l("endPoint"), SkitchDomPoint.class));
            }
            // Either endpoint may be absent, which leaves that endpoint at its default.
            if (extension.n("startPoint")) {
                line.setStartPoint((SkitchDomPoint) context.a(
                    extension.l("startPoint"), SkitchDomPoint.class));
            }
        }
        return line;
    }
}
