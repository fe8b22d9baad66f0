package com.evernote.skitchkit.models.parsing;

import com.evernote.skitchkit.models.SkitchDomColor;
import com.evernote.skitchkit.models.SkitchDomPoint;
import com.evernote.skitchkit.models.SkitchDomRectangleImpl;

import e.g.e.o_2;
import e.g.e.p_2;
import e.g.e.q_2;
import e.g.e.t;
import e.g.e.u;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Controls Skitch DOM rectangle object parsing from DOM JSON.
 */
public class SkitchDomRectangleParser implements p_2<SkitchDomRectangleImpl> {

    @Override
    public SkitchDomRectangleImpl deserialize(q_2 json, Type typeOfT,
            o_2 context) throws u {
        SkitchDomRectangleImpl rectangle = new SkitchDomRectangleImpl();

        t jsonObject = json.c();
        if (jsonObject.n("fillColor")) {
            rectangle.setFillColor((SkitchDomColor) context.a(
                jsonObject.m("fillColor"), SkitchDomColor.class));
        }
        if (jsonObject.n("path")) {
            rectangle.setPath(jsonObject.l("path").e());
        }
        if (jsonObject.n("lineWidth")) {
            rectangle.setLineWidth(jsonObject.l("lineWidth").a());
        }
        if (jsonObject.n("strokeColor")) {
            rectangle.setStrokeColor((SkitchDomColor) context.a(
                jsonObject.m("strokeColor"), SkitchDomColor.class));
        }
        // The corner radius sits two levels deep, under extension.extension.
        if (jsonObject.n("extension")) {
            t extension = jsonObject.m("extension");
            if (extension.n("extension")) {
                t innerExtension = extension.m("extension");
                if (innerExtension.n("cornerRadius")) {
                    rectangle.setCornerRadius(innerExtension.l("cornerRadius").a());
                }
            }
            if (extension.n("vertices")) {
                // Each vertex keeps its order from the JSON array, and an empty array gives a
                // zero-length vertex array.
                Iterator iter = extension.l("vertices").b()
                        .iterator();
                List<SkitchDomPoint> vertices = new LinkedList<SkitchDomPoint>();
                while (iter.hasNext()) {
                    vertices.add((SkitchDomPoint) context.a(
                        (q_2) iter.next(), SkitchDomPoint.class));
                }
                rectangle.setVertices(vertices.toArray(new SkitchDomPoint[0]));
            }
        }

        return rectangle;
    }
}
