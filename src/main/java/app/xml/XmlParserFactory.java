/*
 * Wraps an XmlPullParserFactory configured once for non-validating, namespace-unaware parsing, and
 * returns a new parser on each request.
 */
package app.xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class XmlParserFactory
{
    private XmlPullParserFactory factory;

    public XmlParserFactory() throws IOException
    {
        try
        {
            factory = XmlPullParserFactory.newInstance();
            factory.setValidating(false);
            factory.setNamespaceAware(false);
            // setFeature throws when the implementation lacks a feature, so an unsupported
            // process-docdecl or relaxed feature makes construction fail with IOException.
            factory.setFeature("http://xmlpull.org/v1/doc/features.html#process-docdecl", false);
            factory.setFeature("http://xmlpull.org/v1/doc/features.html#relaxed", true);
        }
        catch (XmlPullParserException e)
        {
            throw new IOException(e);
        }
    }

    public final XmlPullParser newParser() throws XmlPullParserException
    {
        return factory.newPullParser();
    }
}
