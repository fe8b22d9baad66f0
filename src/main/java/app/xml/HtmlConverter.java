/*
 * Converts HTML-like markup to plain text in one pass over pull-parser events, using a fresh
 * parser from the factory held by ParserBase. Newlines are not written when a tag is seen.
 * Instead, br, p and div build a pending prefix string, which is flushed only in front of the next
 * non-whitespace text. A pre flag switches to verbatim copying.
 */
package app.xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class HtmlConverter extends ParserBase {
    private static final Pattern UNQUOTED_MAILTO_MATCHER = Pattern.compile("[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+(\\.[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.([A-Za-z]{2,})");
    private static final Pattern UNQUOTED_LINK_MATCHER = Pattern.compile("(\\b[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+(\\.[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.([A-Za-z]{2,})\\b|\\b((ht|f)tp(s?)\\:\\/\\/|~/|/)?([\\w-]+:\\w+@)?([a-zA-Z]{1}([\\w-]*\\.)+([\\w]{2,5}))(:[\\d]{1,5})?((/?[\\w.-]+/)+|/?)[\\w.-]*((\\?[\\w-]+=[\\w-]+)?((&|&amp;)[\\w-]+=[\\w]+)*)?\\b)", Pattern.CASE_INSENSITIVE);
    // A relaxed regex matcher for e-mail addresses and inline URLs in plain text.

    public static final List<String> inlineTags = Arrays.asList("em", "i", "u");

    public HtmlConverter(final XmlParserFactory factory) throws IOException {
        super(factory);
    }

    /**
     * Parse a HTML source to plain text
     */
    public final StringBuilder toPlainText(StringReader reader) throws IOException
    {
        try
        {
            XmlPullParser parser = factory.newParser();
            parser.setInput(reader);
            // XML predefines no nbsp entity, so it is declared here. &nbsp; then becomes U+00A0,
            // which the later \s replacement leaves untouched.
            parser.defineEntityReplacementText("nbsp", "\u00A0");

            StringBuilder plainTextBuilder = new StringBuilder();

            int event;
            // pre is a single flag, not a depth count, so the first closing pre ends verbatim
            // mode.
            boolean pre = false;
            // Holds the lower-cased name of the most recent start or end tag. Text is skipped
            // while it is var, which also covers text right after a closing var until another tag
            // arrives.
            String lastTag = null;
            // Newlines owed before the next visible text; an empty string means none are pending.
            String prefixNL = "";
            for (event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
            {
                switch (event)
                {
                    case XmlPullParser.START_TAG:
                        lastTag = parser.getName().toLowerCase();
                        if ("pre".equals(lastTag))
                        {
                            // handleTag is not called for pre, so opening pre adds no newline.
                            pre = true;
                        }
                        else if ("en-crypt".equalsIgnoreCase(lastTag))
                        {
                            // Reads past the text content to the end tag, so text directly
                            // inside en-crypt is not emitted.
                            parser.nextText();
                        }
                        else
                        {
                            // prefixNL is passed through handleTag and replaced by its return
                            // value.
                            prefixNL = handleTag(lastTag, prefixNL, plainTextBuilder);
                        }
                        // After the en-crypt branch, the parser sits on that element's END_TAG,
                        // which the loop's next() steps past. The END_TAG case never sees it, and
                        // lastTag stays en-crypt. If the element holds child tags, nextText
                        // throws.
                        break;
                    case XmlPullParser.TEXT:
                        String t = parser.getText();
                        // Inside pre, text skips prefix flushing and whitespace rewriting, so any
                        // pending prefixNL waits for the first text after pre closes.
                        if (pre)
                        {
                            plainTextBuilder.append(t);
                        }
                        else
                        {
                            //var mimics <code>
                            if (!"var".equalsIgnoreCase(lastTag))
                            {
                                if (t.length() > 0)
                                {
                                    // Whitespace-only text, such as indentation between tags, is
                                    // dropped without flushing, so pending newlines carry over to
                                    // the next real text.
                                    if (!parser.isWhitespace())
                                    {
                                        plainTextBuilder.append(prefixNL);
                                        // Cleared once flushed, so each pending break is written
                                        // only once.
                                        prefixNL = "";

                                        // Each whitespace character becomes one space and runs are
                                        // not merged: "a\n\tb" becomes "a  b".
                                        t = t.replaceAll("\\s", " ");
                                        plainTextBuilder.append(t);
                                    }
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        lastTag = parser.getName().toLowerCase();
                        if ("pre".equals(lastTag))
                        {
                            pre = false;
                        }
                        else
                        {
                            String tag = parser.getName();
                            // Closing a div or p owes one newline unless some are already pending;
                            // both length tests mean empty. For <div>a</div><div>b</div>, the
                            // first div adds nothing to an empty builder and a is written. Then
                            // </div> sets "\n", the second div keeps it, and the result is "a\nb".
                            if (("div".equalsIgnoreCase(tag) && prefixNL.length() == 0) || ("p".equalsIgnoreCase(tag) && (prefixNL.length() < 1)))
                            {
                                prefixNL = "\n";
                            }
                        }
                        break;
                    default:
                        // ignore
                }
            }
            // A prefix still pending here is dropped, so trailing tags never add newlines at the
            // end.
            return plainTextBuilder;
        }
        catch (XmlPullParserException e)
        {
            // Parse errors, including those from nextText on en-crypt, surface as IOException
            // carrying the parser's message.
            throw new IOException("Parsing value:" + e.getMessage());
        }
    }

    private static HashSet cellTags;
    private static final HashSet lineBreakTags;
    private static HashSet blockTags;

    static
    {
        HashMap<String, String> lineBreakReplacements = new HashMap<>();
        lineBreakReplacements.put("br", "\n");
        lineBreakReplacements.put("p", "\n");
        lineBreakReplacements.put("div", "\n");
        lineBreakReplacements.put("font", "");
        lineBreakReplacements.put("span", "");
        lineBreakReplacements.put("pre", "");
        lineBreakReplacements.put("en-note", "");

        HashMap<String, String> knownTags = new HashMap<>();
        knownTags.put("br", "");
        knownTags.put("p", "");
        knownTags.put("div", "");
        knownTags.put("font", "");
        knownTags.put("span", "");
        knownTags.put("b", "");
        knownTags.put("i", "");
        knownTags.put("u", "");
        knownTags.put("em", "");
        knownTags.put("strong", "");
        knownTags.put("a", "");
        knownTags.put("pre", "");
        knownTags.put("ul", "");
        knownTags.put("ol", "");
        knownTags.put("li", "");
        knownTags.put("strike", "");
        knownTags.put("sup", "");
        knownTags.put("sub", "");
        knownTags.put("en-todo", "");
        knownTags.put("en-note", "");
        knownTags.put("hr", "");
        knownTags.put("table", "");
        knownTags.put("tbody", "");
        knownTags.put("tr", "");
        knownTags.put("td", "");
        knownTags.put("th", "");
        knownTags.put("en-crypt", "");
        knownTags.put("h1", "");
        knownTags.put("h2", "");
        knownTags.put("h3", "");
        knownTags.put("h4", "");
        knownTags.put("h5", "");
        knownTags.put("h6", "");
        knownTags.put("blockquote", "");
        knownTags.put("colgroup", "");
        knownTags.put("col", "");

        HashMap<String, String> prefixTags = new HashMap<>();
        prefixTags.put("en-todo", "_en_todo_");
        prefixTags.put("en-crypt", "_en_crypt_");

        HashSet<String> startWhitespaceIgnoreTags = new HashSet<>();
        startWhitespaceIgnoreTags.add("br");
        startWhitespaceIgnoreTags.add("p");
        startWhitespaceIgnoreTags.add("br");
        startWhitespaceIgnoreTags.add("td");
        startWhitespaceIgnoreTags.add("th");
        startWhitespaceIgnoreTags.add("li");
        startWhitespaceIgnoreTags.add("div");
        startWhitespaceIgnoreTags.add("hr");
        startWhitespaceIgnoreTags.add("dd");
        startWhitespaceIgnoreTags.add("dt");
        startWhitespaceIgnoreTags.add("img");
        startWhitespaceIgnoreTags.add("en-todo");
        startWhitespaceIgnoreTags.add("en-crypt");
        startWhitespaceIgnoreTags.add("en-note");
        startWhitespaceIgnoreTags.add("en-media");

        blockTags = new HashSet<String>();
        blockTags.add("p");
        blockTags.add("div");
        blockTags.add("li");
        blockTags.add("dd");
        blockTags.add("p");
        blockTags.add("br");

        cellTags = new HashSet<String>();
        cellTags.add("th");
        cellTags.add("td");

        lineBreakTags = new HashSet<String>();
        final String[] lineBreaks = {"br", "p", "th", "tr", "hr", "div", "table", "li", "dd"};
        for(String tag : lineBreaks) {
            lineBreakTags.add(tag);
        }
    }

    /**
     * Handle some basic 'prettyprint' HTML tags and return the newline prefix for the next text.
     */
    private static String handleTag(final String tag, String prefixNL, final StringBuilder textBuilder)
    {
        final String t = tag.toLowerCase();
        if ("br".equals(t))
        {
            // Each br adds another newline, so <br><br> before text gives a blank line.
            prefixNL = prefixNL + "\n";
        }
        else if ("div".equals(t) && prefixNL.length() == 0 && textBuilder.length() > 0)
        {
            // The builder-length test keeps a leading div from producing a newline at the start of
            // the output. A div never extends a prefix that is already pending.
            prefixNL = "\n";
        }
        else if ("p".equals(t) && (prefixNL.length() < 1))
        {
            // Unlike div, p does not check the builder, so a document that opens with <p> gets a
            // newline before its first text.
            prefixNL = prefixNL + "\n";
        }

        // Other tags return prefixNL unchanged.
        return prefixNL;
    }
}
