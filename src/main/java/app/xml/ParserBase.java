/*
 * Keeps the XmlParserFactory that subclasses use to create parsers.
 */
package app.xml;

import java.io.IOException;

@SuppressWarnings("WeakerAccess")
public class ParserBase
{
    final protected XmlParserFactory factory;

    public ParserBase(final XmlParserFactory factory) throws IOException
    {
        this.factory = factory;
    }
}
