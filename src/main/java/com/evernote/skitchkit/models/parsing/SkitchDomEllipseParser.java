package com.evernote.skitchkit.models.parsing;

import com.evernote.skitchkit.models.SkitchDomColor;
import com.evernote.skitchkit.models.SkitchDomEllipseImpl;
import com.evernote.skitchkit.models.SkitchDomPoint;

import e.g.e.o_2;
import e.g.e.p_2;
import e.g.e.q_2;
import e.g.e.t;
import e.g.e.u;

import java.lang.reflect.Type;

/**
 * Controls Skitch DOM ellipse object parsing from DOM JSON.
 */
public class SkitchDomEllipseParser implements p_2<SkitchDomEllipseImpl> {

    /**
     * Missing keys keep the ellipse defaults; only keys that are present overwrite them.
     */
    @Override
    public SkitchDomEllipseImpl deserialize(q_2 json, Type typeOfT,
            o_2 context) throws u {
        SkitchDomEllipseImpl ellipse = new SkitchDomEllipseImpl();

        t jsonObject = json.c();
        if (jsonObject.n("fillColor")) {
            ellipse.setFillColor((SkitchDomColor) context.a(
                jsonObject.m("fillColor"), SkitchDomColor.class));
        }
        if (jsonObject.n("strokeColor")) {
            ellipse.setStrokeColor((SkitchDomColor) context.a(
                jsonObject.m("strokeColor"), SkitchDomColor.class));
        }
        if (jsonObject.n("path")) {
            ellipse.setPath(jsonObject.l("path").e());
        }
        if (jsonObject.n("lineWidth")) {
            ellipse.setLineWidth(jsonObject.l("lineWidth").a());
        }
        if (jsonObject.n("extension")) {
            t extension = jsonObject.m("extension");
            // The center is converted to an object before it is passed on, unlike the arrow and
            // line points, which are passed as raw elements.
            if (extension.n("center")) {
                ellipse.setCenter((SkitchDomPoint) context.a(
                    extension.l("center").c(), SkitchDomPoint.class));
            }
            // Radii and theta are optional and independent, so a partial extension gives a
            // partially set ellipse.
            if (extension.n("xradius")) {
                ellipse.setXRadius(extension.l("xradius").a());
            }
            if (extension.n("yradius")) {
                ellipse.setYRadius(extension.l("yradius").a());
            }
            if (extension.n("theta")) {
                ellipse.setTheta(extension.l("theta").a());
            }
        }
        return ellipse;
    }
}
