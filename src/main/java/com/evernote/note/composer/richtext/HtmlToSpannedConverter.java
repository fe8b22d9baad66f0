/*
 * Converts an XHTML-like note string into a styled Android Spanned by pulling tokens from an
 * XmlPullParser, appending text to a shared SpannableStringBuilder and attaching spans when each
 * element closes. An open tag pushes an OpenElement that records where its text starts in the
 * output. The matching close tag pops that element, applies its style/align attributes through
 * applyStyle and getStyleObject, and then adds the spans for that tag over the range from the
 * recorded start to the current end. Tags this code does not handle go to an optional TagHandler,
 * which shares the same output and stack. An en-crypt element is collected across its open, text
 * and close events and then replaced by a read-only placeholder.
 */
package com.evernote.note.composer.richtext;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.evernote.shared.base.core.logging.Logger2;
import app.xml.XmlParserFactory;

public class HtmlToSpannedConverter extends DefaultHandler {

  /**
   * Shared by every instance; the catch blocks in applyFont, getStyleObject and convert write to
   * it.
   */
  protected static final Logger2 log;

  /**
   * Relative size per heading level, indexed by the heading digit minus '1': h1 gets 1.5, h2 gets
   * 1.4, down to h6 at 1.0.
   */
  private static final float[] headingScales;

  static {
    String simpleName = HtmlToSpannedConverter.class.getSimpleName();
    log = new Logger2(simpleName, null);

    headingScales = new float[]{1.5f, 1.4f, 1.3f, 1.2f, 1.1f, 1.0f};
  }

  /**
   * Case-insensitive lookup table used by getColor; keys are lower case and values are RGB without
   * alpha, so getColor ORs in the opaque alpha byte.
   */
  private static HashMap<String, Integer> namedColors;

  static {
    namedColors = new HashMap<String, Integer>();
    namedColors.put("aqua", 65535);
    namedColors.put("black", 0);
    namedColors.put("blue", 255);
    namedColors.put("fuchsia", 16711935);
    namedColors.put("green", 32768);
    namedColors.put("grey", 8421504);
    namedColors.put("lime", 65280);
    namedColors.put("maroon", 8388608);
    namedColors.put("navy", 128);
    namedColors.put("olive", 8421376);
    namedColors.put("purple", 8388736);
    namedColors.put("red", 16711680);
    namedColors.put("silver", 12632256);
    namedColors.put("teal", 32896);
    namedColors.put("white", 16777215);
    namedColors.put("yellow", 16776960);
  }

  /**
   * Holds OpenElement entries for the tags that are currently open, innermost on top. It is also
   * handed to the TagHandler, so a handler that pushes or pops must keep opens and closes matched,
   * because convert checks each close tag against the top entry.
   */
  Stack stack = new Stack();
  /**
   * When false, a table start tag is not pushed on the stack; setTableEnabled sets it.
   */
  private boolean tableEnabled;
  private SpannableStringBuilder output;
  private TagHandler tagHandler;
  /**
   * Created once per instance and reused by convert through setInput, so one converter should run
   * one conversion at a time.
   */
  XmlPullParser parser = new XmlParserFactory().newParser();
  /**
   * These four fields carry an en-crypt element across parser events: the start tag fills cipher,
   * length and hint, characters fills the text, and appendEncryptedText uses them and then sets
   * all four to null.
   */
  private String encryptedCipher;
  private String encryptedLength;
  private String encryptedText;
  private String encryptedHint;

  public HtmlToSpannedConverter()
      throws ParserConfigurationException, SAXException, IOException, XmlPullParserException {
  }

  /**
   * Parses colorValue into an ARGB int. Returns defaultColor only for null input; text that cannot
   * be parsed throws NumberFormatException. For example, "rgb(255, 0, 10)" becomes "#FF000A" and
   * parses in base 16 to an opaque color.
   */
  private static final int parseColor(CharSequence colorValue, int defaultColor) {
    if (colorValue == null) {
      return defaultColor;
    }
    String str = colorValue.toString();
    if (str.startsWith("rgb(")) {
      if (str.startsWith("rgb(")) {
        // Takes the text between the parentheses and splits it on commas; each part is trimmed and
        // written as two upper-case hex digits.
        String[] components = str.substring(str.indexOf("(") + 1, str.indexOf(")")).split(",");
        if ((components != null) && (components.length > 2)) {
          str = "#" + String.format("%02X", Integer.valueOf(Integer.parseInt(components[0].trim())))
              + String.format("%02X", Integer.valueOf(Integer.parseInt(components[1].trim())))
              + String.format("%02X", new Object[]{Integer.parseInt(components[2].trim())});
        } else {
          throw new NumberFormatException(str);
        }
      }
    }

    // The rgb() branch has either rewritten str as hex or thrown NumberFormatException.
    int length = str.length();
    int radix = 10;
    int sign;
    int index;
    // A leading '-' sets sign to -1, and index then skips that character before the prefix is
    // checked.
    if ('-' == str.charAt(0)) {
      sign = -1;
      index = 1;
    } else {
      sign = 1;
      index = 0;
    }

    // A leading '0' chooses the base: "0x1A" and "0X1A" are read in base 16 from after the prefix,
    // "012" in base 8, and "0" alone returns 0 at once, with no alpha added.
    if ('0' == str.charAt(index)) {
      if (index == length - 1) {
        return 0;
      }

      char next = str.charAt(index + 1);
      if (('x' == next) || ('X' == next)) {
        index += 2;
        radix = 16;
      } else {
        index++;
        radix = 8;
      }
    } else if ('#' == str.charAt(index)) {
      index++;
      radix = 16;
    }
    // The alpha byte is ORed in after the sign is applied, so every parsed result except the early
    // return for "0" carries full alpha.
    return Integer.parseInt(str.substring(index), radix) * sign | 0xff000000;
  }

  /**
   * Flattens the current tag's attributes into "name=value" strings, or returns null when there
   * are none. Consumers split each string at its first '=', so an '=' inside the value stays part
   * of the value.
   */
  public static String[] getAttributeStrings(XmlPullParser parser) {
    if (parser.getAttributeCount() == 0) {
      return null;
    }
    int iAttributeSize = parser.getAttributeCount();
    if (iAttributeSize == 0) {
      return null;
    }
    String[] strAttributes = new String[iAttributeSize];
    for (int i = 0; i < iAttributeSize; i++) {
      strAttributes[i] = parser.getAttributeName(i) + "=" + parser.getAttributeValue(i);
    }
    return strAttributes;
  }

  /**
   * Spans from start to the current end of output, so the call must come after all of the
   * element's text has been appended.
   */
  private void applySpan(SpannableStringBuilder output, int start, Object o) {
    int end = output.length();
    output.setSpan(o, start, end, 33);
  }

  /**
   * Marks the range with a QuoteSpan plus an EvernoteBlockQuoteSpan that keeps the attributes in
   * markup form. If a QuoteSpan already touches the range, neither span is added, so nested quotes
   * inside one outer quote do not stack.
   */
  private void applyBlockQuote(SpannableStringBuilder output, int start, String[] attributes) {
    QuoteSpan[] quoteSpans;
    int end = output.length();

    // A start past the end is clamped to 0; when the output is empty there is nothing to span and
    // the method returns.
    if (start > end) {
      if (end == 0) {
        return;
      }
      start = 0;
    }
    quoteSpans = output.getSpans(start, end, QuoteSpan.class);
    if (quoteSpans != null && quoteSpans.length > 0) {
      return;
    }
    // This writes to the output field, not to the output parameter. convert passes the field, so
    // both name the same builder.
    this.output.setSpan(new QuoteSpan(), start, end, 33);

    String styleAttributes = null;
    if (attributes != null && attributes.length > 0) {
      StringBuilder builder = null;
      boolean needAppendSpace = false;
      // Rebuilds the attributes as markup, separated by spaces; for example {"style=color:red",
      // "class=q"} becomes style="color:red" class="q". Null entries are skipped, and an entry
      // without '=' is copied unchanged.
      for (String att : attributes) {
        if (att != null) {
          if (builder == null) {
            builder = new StringBuilder();
          }
          if (needAppendSpace) {
            builder.append(" ");
          } else {
            needAppendSpace = true;
          }
          int pos = att.indexOf("=");
          if (pos != -1) {
            builder.append(att.substring(0, pos));//attribute name
            builder.append("=\"");
            builder.append(att.substring(pos + 1));//attribute value
            builder.append("\"");
          } else {
            builder.append(att);
          }
        }
      }
      if (builder != null) {
        styleAttributes = builder.toString();
      }
    }

    EvernoteBlockQuoteSpan span = new EvernoteBlockQuoteSpan(styleAttributes);
    this.output.setSpan(span, start, end, 33);
  }

  /**
   * Applies the color, face and size attributes of a font element over start to the current end. A
   * null entry ends the loop, and entries whose value is empty are skipped.
   */
  private void applyFont(SpannableStringBuilder output, int start, String[] fontAttributes) {

    int end = output.length();

    if (fontAttributes == null || fontAttributes.length == 0) {
      return;
    }

    if (start > end) {
      if (end == 0) {
        return;
      }
      start = 0;
    }

    for (String fontAttr : fontAttributes) {
      if (fontAttr == null) {
        break;
      } else {
        String attrval = fontAttr.substring(fontAttr.indexOf("=") + 1).trim();
        if (!TextUtils.isEmpty(attrval)) {
          if (fontAttr.startsWith("color=")) {
            // An "@name" value is looked up as a color resource of the android package, and a span
            // is added only if that resource exists. Any other value goes through getColor, which
            // returns -1 when the value cannot be parsed.
            if (attrval.startsWith("@")) {
              Resources res = Resources.getSystem();
              int id = res.getIdentifier(attrval.substring(1), "color", "android");
              if (id != 0) {
                ColorStateList csl = res.getColorStateList(id);
                output.setSpan(new TextAppearanceSpan(null, 0, 0, csl, null), start, end, 33);
              }
            } else {
              output.setSpan(new ForegroundColorSpan(getColor(attrval)), start, end, 33);
            }
          } else if (fontAttr.startsWith("face=")) {
            output.setSpan(new TypefaceSpan(attrval), start, end, 33);
          } else if (fontAttr.startsWith("size=")) {
            float relativeSize = 1.0f;
            float attrSize = 1.0f;
            try {
              // If the size cannot be parsed, attrSize stays 1.0 and the size is treated like size
              // 1.
              attrSize = Float.parseFloat(attrval);
            } catch (Exception e1) {
              log.error("", e1);
            }
            // A display RelativeSizeSpan is added only if the range holds no absolute or relative
            // size span yet, so a size that is already there wins. The EvernoteRelativeSizeSpan
            // below is added in every case and keeps the raw attribute value.
            AbsoluteSizeSpan[] absoluteSizeSpan = output.getSpans(start, end, AbsoluteSizeSpan.class);
            if (absoluteSizeSpan == null || absoluteSizeSpan.length == 0) {
              RelativeSizeSpan[] relativeSizeSpan = this.output.getSpans(start, end, RelativeSizeSpan.class);
              if (relativeSizeSpan == null || relativeSizeSpan.length == 0) {
                // HTML font sizes 1..7 mapped to relative scales
                if (attrSize >= 1 && attrSize <= 7) {
                  // The fractional part is dropped by the cast, so size=4.7 maps to the scale for
                  // 4, which is 1.12. Size 3 keeps 1.0, values below 1 get 0.62 and values above 7
                  // get 3.0.
                  switch ((int) attrSize) {
                    case 1:
                      relativeSize = 0.62f;
                      break;
                    case 2:
                      relativeSize = 0.81f;
                      break;
                    case 3:
                      break;
                    case 4:
                      relativeSize = 1.12f;
                      break;
                    case 5:
                      relativeSize = 1.5f;
                      break;
                    case 6:
                      relativeSize = 2.0f;
                      break;
                    case 7:
                      relativeSize = 3.0f;
                      break;
                    default://never in
                      relativeSize = attrSize;
                      break;
                  }
                } else if (attrSize < 1) {
                  relativeSize = 0.62f;
                } else {
                  relativeSize = 3.0f;
                }
                output.setSpan(new RelativeSizeSpan(relativeSize), start, end, 33);
              }
            }
            output.setSpan(
                new EvernoteRelativeSizeSpan(attrSize, "font", new String[]{"size"},
                    new String[]{attrval}),
                start, end, 33);
          }
        }
      }
    }
  }

  /**
   * Handles the style and align attributes of a closing element. Each style declaration becomes a
   * span from getStyleObject. inTable is passed on only so that UnsupportedSpan can record that it
   * came from a td.
   */
  private void applyStyle(SpannableStringBuilder output, int start, String[] attributes,
      boolean inTable) {

    String attrval;
    int end;
    if (attributes == null || attributes.length == 0) {
      return;
    }

    for (String attr : attributes) {
      if (attr == null) {
        continue;
      }
      if (attr.startsWith("style=")) {
        attrval = attr.substring(attr.indexOf("=") + 1).trim();
        end = output.length();
        if (TextUtils.isEmpty(attrval)) {
          continue;
        }

        int styleStart;
        // As in applyFont, a start past the end falls back to 0, and an empty output skips this
        // attribute. The clamped value goes in styleStart so that later attributes still see the
        // original start.
        if (start > end) {
          if (end == 0) {
            continue;
          }
          styleStart = 0;
        } else {
          styleStart = start;
        }

        String[] styles = null;
        try {
          styles = attrval.split(";");
        } catch (Exception e) {
          e.printStackTrace();
        }
        if (styles == null || styles.length == 0) {
          continue;
        }
        Object obj;
        String[] sigleStyle;
        int len = styles.length;
        for (int i = 0; i < len; i++) {
          // Only the text after the first ':' is used, so in a declaration with more colons the
          // remainder is dropped. Declarations with no ':' are ignored.
          sigleStyle = styles[i].trim().split(":");

          if (sigleStyle != null && sigleStyle.length >= 2) {
            // The end is read from output.length() again each time, because getStyleObject can add
            // spans but never changes the text, so every declaration gets the same range.
            obj = getStyleObject(sigleStyle[0].trim(), sigleStyle[1].trim(), styles, i, styleStart,
                output.length(), inTable);
            if (obj != null) {
              //background-color is special, it takes effect on two atributes.
              if (obj instanceof EvernoteHighlightSpan && i + 1 < len
                  && styles[i + 1].trim().startsWith("-evernote-highlight")) {
                // A highlight span also consumes the following declaration when that declaration
                // is its "-evernote-highlight" companion.
                i++;//skip next attribute.
              }
              output.setSpan(obj, styleStart, output.length(), 33);
            }
          }
        }

      } else if (attr.startsWith("align=")) {
        // An align attribute is turned into a text-align-style alignment through getStyleObject
        // with the key "align". It is skipped when the element contains no text.
        attrval = attr.substring(attr.indexOf("=") + 1).trim();
        end = output.length();
        if (start > end) {
          start = 0;
        }

        if (start < end) {
          Object obj = getStyleObject("align", attrval, attributes, 0, start, end, inTable);
          output.setSpan(obj, start, end, 33);
        }
      }
    }
  }

  /**
   * Resolves a color name or numeric form to an opaque ARGB int. A name from namedColors is
   * matched case-insensitively, and anything parseColor rejects with NumberFormatException returns
   * -1.
   */
  private static int getColor(String colorName) {
    Integer namedColor = namedColors.get(colorName.toLowerCase());
    if (namedColor != null) {
      return namedColor.intValue() | 0xff000000;
    }
    try {
      int i = parseColor(colorName, -1);
      return i;
    } catch (NumberFormatException e) {
    }
    return -1;
  }

  /**
   * "right" maps to ALIGN_OPPOSITE. Any other value, including "left", "justify" and null, maps to
   * ALIGN_NORMAL.
   */
  public static Layout.Alignment getAlignment(String value) {
    if ("center".equals(value)) {
      return Layout.Alignment.ALIGN_CENTER;
    } else if ("right".equals(value)) {
      return Layout.Alignment.ALIGN_OPPOSITE;
    } else {
      return Layout.Alignment.ALIGN_NORMAL;
    }
  }

  /**
   * Maps one CSS declaration to a span for start..end. For font-size and text-align it also sets a
   * second Evernote span on output directly, before returning the display span. A declaration this
   * method does not render becomes an UnsupportedSpan that keeps the key and value. It returns
   * null for an empty key or value, for a failed background color, and for an "@" color that names
   * no resource.
   */
  private Object getStyleObject(String key, String value, String[] styles, int index, int start,
      int end, boolean inTable) {
    Object obj = null;
    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
      return null;
    }

    // Key matching differs by property: text-decoration, font-weight and font-style ignore case,
    // and the value must match exactly one keyword, such as underline or bold. The later keys are
    // compared with case.
    if ("text-decoration".equalsIgnoreCase(key) && "underline".equalsIgnoreCase(value)) {
      obj = new UnderlineSpan();
    } else if (("fontWeight".equalsIgnoreCase(key) || "font-weight".equalsIgnoreCase(key)) &&
        "bold".equalsIgnoreCase(value)) {
      obj = new StyleSpan(Typeface.BOLD);
    } else if (("fontStyle".equalsIgnoreCase(key) || "font-style".equalsIgnoreCase(key)) &&
        "italic".equalsIgnoreCase(value)) {
      obj = new StyleSpan(Typeface.ITALIC);
    } else if ("text-decoration".equalsIgnoreCase(key) && "line-through"
        .equalsIgnoreCase(value)) {
      obj = new StrikethroughSpan();
    } else if ("background-color".equals(key)) {
      try {
        for (int i = 0; i < styles.length; i++) {
          if (index != i) {
            String[] style = styles[i].trim().split(":");
            if (style.length == 2) {
              String attr = style[0].trim();
              String attrVal = style[1].trim();
              if ("-evernote-highlight".equals(attr) && "true".equals(attrVal)) {
                return SpanUtils.createHighlightSpan(parseColor(value, -1));
              }
            }
          }
        }
        return new BackgroundColorSpan(parseColor(value, -1));
      } catch (Exception ex) {
        log.error("getStyleObjectStart()", ex);
        return null;
      }
    } else if ("color".equals(key)) {
      if (!TextUtils.isEmpty(value)) {
        if (value.startsWith("@")) {
          Resources res = Resources.getSystem();
          int id = res.getIdentifier(value.substring(1), "color", "android");
          if (id != 0) {
            ColorStateList csl = res.getColorStateList(id);
            TextAppearanceSpan textAS = new TextAppearanceSpan(null, 0, 0, csl, null);
            return textAS;
          }
        } else {
          ForegroundColorSpan fcSpan = new ForegroundColorSpan(getColor(value));
          return fcSpan;
        }
      }
    } else if ("face".equals(key)) {
      TypefaceSpan typefaceSpan = new TypefaceSpan(value);
      return typefaceSpan;
    } else if ("href".equals(key)) {
      return com.evernote.eninkcontrol.LinkSpanFactory.createLinkSpan(value);
    } else if (key.equals("font-size")) {
      // Only px and pt values get a rendered size. The two unit letters are stripped, the number
      // is parsed, and the whole part is used in density-independent pixels: "14.5px" and "14.5pt"
      // both give an AbsoluteSizeSpan of 14. An existing size span in the range, a bare number or
      // a value that cannot be parsed gives an UnsupportedSpan instead.
      boolean px = value.endsWith("px");
      boolean pt = px ? false : value.endsWith("pt");
      if (px || pt) {
        RelativeSizeSpan[] relativeSizeSpan = output.getSpans(start, end, RelativeSizeSpan.class);
        AbsoluteSizeSpan[] absoluteSizeSpan;
        String absoluteSizeValue;
        int absoluteSizePx;
        if (relativeSizeSpan == null || relativeSizeSpan.length <= 0) {
          absoluteSizeSpan = output.getSpans(start, end, AbsoluteSizeSpan.class);
          if (absoluteSizeSpan == null || absoluteSizeSpan.length <= 0) {
            absoluteSizeValue = value.substring(0, value.length() - 2);
            if (!TextUtils.isEmpty(absoluteSizeValue)) {
              double d = 0;
              try {
                d = Double.parseDouble(absoluteSizeValue);
              } catch (Exception nfe) {
                log.error("", nfe);
                UnsupportedSpan unsupportedSpan = new UnsupportedSpan();
                unsupportedSpan.name = key;
                unsupportedSpan.value = absoluteSizeValue;
                unsupportedSpan.inTableCell = inTable;
                obj = unsupportedSpan;
                return obj;
              }
              absoluteSizePx = (int) d;
              // The EvernoteAbsoluteSizeSpan keeps the original text, such as "14.5px", alongside
              // the rounded display span that is returned.
              obj = new EvernoteAbsoluteSizeSpan(value);
              output.setSpan(obj, start, end, 33);
              if (px) {
                obj = new AbsoluteSizeSpan(absoluteSizePx, true);
              } else {
                obj = new AbsoluteSizeSpan(absoluteSizePx, true);
              }
            } else {
              UnsupportedSpan unsupportedSpan = new UnsupportedSpan();
              unsupportedSpan.name = key;
              unsupportedSpan.value = absoluteSizeValue;
              unsupportedSpan.inTableCell = inTable;
              obj = unsupportedSpan;
            }
          } else {
            UnsupportedSpan unsupportedSpan = new UnsupportedSpan();
            unsupportedSpan.name = key;
            unsupportedSpan.value = value;
            unsupportedSpan.inTableCell = inTable;
            obj = unsupportedSpan;
          }
        } else {
          UnsupportedSpan unsupportedSpan = new UnsupportedSpan();
          unsupportedSpan.name = key;
          unsupportedSpan.value = value;
          unsupportedSpan.inTableCell = inTable;

          obj = unsupportedSpan;
        }
      } else {
        UnsupportedSpan unsupportedSpan = new UnsupportedSpan();
        unsupportedSpan.name = key;
        unsupportedSpan.value = value;
        unsupportedSpan.inTableCell = inTable;
        obj = unsupportedSpan;
      }
    } else if (key.equals("font-family")) {
      // If a TypefaceSpan already covers the range, for example from an enclosing font face, the
      // family is kept only as an UnsupportedSpan and is not applied.
      TypefaceSpan[] typeSpan = output.getSpans(start, end, TypefaceSpan.class);
      if (typeSpan != null && typeSpan.length > 0) {
        UnsupportedSpan unsupportedSpan = new UnsupportedSpan();
        unsupportedSpan.name = key;
        unsupportedSpan.value = value;
        unsupportedSpan.inTableCell = inTable;
        obj = unsupportedSpan;
      } else {
        obj = new TypefaceSpan(value);
      }
    } else if (key.equals("text-align") || "align".equals(key)) {
      // Sets a span that keeps the declaration as text, such as "text-align: center;", and returns
      // the span that drives the layout.
      obj = new EvernoteAlignmentSpan(key + ": " + value + ";");
      output.setSpan(obj, start, end, 33);
      obj = new AlignmentSpan.Standard(getAlignment(value));
    } else {
      UnsupportedSpan unsupportedSpan = new UnsupportedSpan();
      unsupportedSpan.name = key;
      unsupportedSpan.value = value;
      unsupportedSpan.inTableCell = inTable;
      obj = unsupportedSpan;
    }
    return obj;
  }

  /**
   * Stands in for the encrypted content with the two characters ". ". The encrypted-text span
   * covers only the first character, the read-only span covers both, and the en-crypt fields are
   * then cleared for the next element.
   */
  private void appendEncryptedText(SpannableStringBuilder output) {
    int start = output.length();
    output.append(". ");
    int end = output.length();
    output.setSpan(
        new EvernoteEncryptedTextSpan(encryptedText, encryptedCipher, encryptedLength,
            encryptedHint),
        start, end - 1, 33);
    output.setSpan(new EvernoteReadOnlySpan(), start, end, 33);
    encryptedText = null;
    encryptedCipher = null;
    encryptedLength = null;
    encryptedHint = null;
  }

  /**
   * Appends '\n' unless the output is empty or already ends with one, so blocks that follow each
   * other are separated by a single newline. appendParagraphBreak below behaves the same way.
   */
  private void appendLineBreak(SpannableStringBuilder output) {
    int len = output.length();
    if ((len >= 1) && (output.charAt(len - 1) == '\n')) {
      if ((len >= 2) && (output.charAt(len - 2) == '\n')) {
        return;
      }
      return;
    }
    if (len != 0) {
      output.append("\n");
    }
  }

  private void appendParagraphBreak(SpannableStringBuilder output) {
    int len = output.length();
    if ((len >= 1) && (output.charAt(len - 1) == '\n')) {
      if ((len >= 2) && (output.charAt(len - 2) == '\n')) {
        return;
      }
      return;
    }
    if (len != 0) {
      output.append("\n");
    }
  }

  /**
   * Runs the whole conversion. It resets output and installs the handler, then walks every token
   * until END_DOCUMENT. nextToken is used instead of next so that entity references arrive as
   * their own events. A close tag that does not match the top of the stack throws; the exception
   * is logged and rethrown to the caller. The stack is not cleared here, so entries left over from
   * a failed run remain.
   */
  public Spanned convert(String source, TagHandler handler) throws Exception {

    Object styleObject = null;
    String tagName = null;
    output = new SpannableStringBuilder();
    int[] textRange = new int[2];
    tagHandler = handler;
    int eventType;
    parser.setInput(new StringReader(source));
    // Declares nbsp so that the parser accepts &nbsp; and reports it as a space through
    // ENTITY_REF.
    parser.defineEntityReplacementText("nbsp", " ");

    for (eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT;
        eventType = parser.nextToken()) {
      switch (eventType) {
        case XmlPullParser.START_DOCUMENT:
          break;
        case XmlPullParser.START_TAG:
          tagName = parser.getName().toLowerCase();
          // The element is pushed before the tag-specific work, so a TagHandler called below
          // already sees it on top of the stack.
          if (!"table".equalsIgnoreCase(tagName) || tableEnabled) {
            OpenElement el = new OpenElement();
            el.start = output.length();
            el.attributes = getAttributeStrings(parser);
            el.tag = tagName;
            stack.add(el);
          }
          if (tagName.equalsIgnoreCase("p")) {
            appendLineBreak(output);
          } else if (tagName.equalsIgnoreCase("div")) {
            appendLineBreak(output);
          } else if (tagName.equalsIgnoreCase("span")) {
            // no line break for span
          } else if (tagName.equalsIgnoreCase("blockquote")) {
            appendLineBreak(output);
          } else if (tagName.length() == 2
              && Character.toLowerCase(tagName.charAt(0)) == 'h'
              && tagName.charAt(1) >= '1' && tagName.charAt(1) <= '6') {
            appendLineBreak(output);
          } else if ("en-crypt".equalsIgnoreCase(tagName)) {
            // Only the cipher, length and hint attributes are kept; the element's text arrives
            // later through characters.
            String value = parser.getAttributeValue(null, "cipher");
            if (value != null) {
              encryptedCipher = value.trim();
            }
            value = parser.getAttributeValue(null, "length");
            if (value != null) {
              encryptedLength = value.trim();
            }
            value = parser.getAttributeValue(null, "hint");
            if (value != null) {
              encryptedHint = value.trim();
            }
          } else {
            if (tagHandler != null) {
              tagHandler.handleTag(true, tagName, parser, output, stack);
            }
          }
          break;

        case XmlPullParser.END_TAG:
          tagName = parser.getName().toLowerCase();
          styleObject = null;
          try {
            styleObject = stack.peek();
            // Tags are compared in lower case on both sides. A mismatch is thrown as
            // IllegalArgumentException into the catch below, which logs the tag and rethrows.
            if (!tagName.equals(((OpenElement) styleObject).tag)) {
              throw new IllegalArgumentException();
            }
            stack.pop();
            //process styles for tag
            if (!"en-note".equals(((OpenElement) styleObject).tag)
                && !"blockquote".equals(((OpenElement) styleObject).tag)
                && !"en-media".equals(((OpenElement) styleObject).tag)
                && ((OpenElement) styleObject).attributes != null) {
              boolean inTable = "td".equals(((OpenElement) styleObject).tag);

              applyStyle(output, ((OpenElement) styleObject).start,
                  ((OpenElement) styleObject).attributes, inTable);
            }

            if (tagName.equalsIgnoreCase("br")) {
              output.append("\n");
            } else if (tagName.equalsIgnoreCase("p")) {
              appendParagraphBreak(output);
            } else if (tagName.equalsIgnoreCase("div")) {
              appendParagraphBreak(output);
            } else if (tagName.equalsIgnoreCase("span")) {
            } else if (tagName.equalsIgnoreCase("em")) {
              applySpan(output, ((OpenElement) styleObject).start, (new StyleSpan(Typeface.ITALIC)));
            } else if (tagName.equalsIgnoreCase("b")) {
              applySpan(output, ((OpenElement) styleObject).start, (new StyleSpan(Typeface.BOLD)));
            } else if (tagName.equalsIgnoreCase("strong")) {
              applySpan(output, ((OpenElement) styleObject).start,
                  (new StyleSpan(Typeface.BOLD)));
            } else if (tagName.equalsIgnoreCase("cite")) {
              applySpan(output, ((OpenElement) styleObject).start,
                  (new StyleSpan(Typeface.ITALIC)));
            } else if (tagName.equalsIgnoreCase("dfn")) {
              applySpan(output, ((OpenElement) styleObject).start,
                  (new StyleSpan(Typeface.ITALIC)));
            } else if (tagName.equalsIgnoreCase("i")) {
              applySpan(output, ((OpenElement) styleObject).start,
                  (new StyleSpan(Typeface.ITALIC)));
            } else if (tagName.equalsIgnoreCase("big")) {
              AbsoluteSizeSpan[] absoluteSizeSpan = output.getSpans(((OpenElement) styleObject).start,
                  output.length(), AbsoluteSizeSpan.class);
              if (absoluteSizeSpan == null || absoluteSizeSpan.length == 0) {
                RelativeSizeSpan[] relativeSizeSpan = output.getSpans(((OpenElement) styleObject).start,
                    output.length(), RelativeSizeSpan.class);
                if (relativeSizeSpan == null || relativeSizeSpan.length == 0) {
                  output.setSpan((new RelativeSizeSpan(1.25f)), ((OpenElement) styleObject).start,
                      output.length(), 33);
                }
              }
              applySpan(output, ((OpenElement) styleObject).start,
                  (new EvernoteRelativeSizeSpan(1.25f, "big", null, null)));
            } else if (tagName.equalsIgnoreCase("small")) {
              AbsoluteSizeSpan[] absoluteSizeSpan = output.getSpans(((OpenElement) styleObject).start,
                  output.length(), AbsoluteSizeSpan.class);
              if (absoluteSizeSpan == null || absoluteSizeSpan.length == 0) {
                RelativeSizeSpan[] relativeSizeSpan = output.getSpans(((OpenElement) styleObject).start,
                    output.length(), RelativeSizeSpan.class);
                if (relativeSizeSpan == null || relativeSizeSpan.length == 0) {
                  output.setSpan((new RelativeSizeSpan(0.8f)), ((OpenElement) styleObject).start,
                      output.length(), 33);
                }
              }
              applySpan(output, ((OpenElement) styleObject).start,
                  (new EvernoteRelativeSizeSpan(0.8f, "small", null, null)));
            } else if (tagName.equalsIgnoreCase("font")) {
              applyFont(output, ((OpenElement) styleObject).start,
                  ((OpenElement) styleObject).attributes);
            } else if (tagName.equalsIgnoreCase("blockquote")) {
              // The break is appended first so that the quote span, which runs to the current end,
              // includes the closing newline. The heading branch below uses the same order.
              appendParagraphBreak(output);
              applyBlockQuote(output, ((OpenElement) styleObject).start,
                  ((OpenElement) styleObject).attributes);
            } else if (tagName.equalsIgnoreCase("tt")) {
              applySpan(output, ((OpenElement) styleObject).start,
                  (new TypefaceSpan("monospace")));
            } else if (tagName.equalsIgnoreCase("a")) {
              // A link span is set once for each non-empty href attribute. A null entry stops the
              // scan, and an element without href gets no span.
              SpannableStringBuilder output1 = output;
              int start = ((OpenElement) styleObject).start;
              int end = -1;
              String[] attributes = ((OpenElement) styleObject).attributes;
              if (attributes != null && attributes.length != 0) {
                for (String attribute : attributes) {
                  if (attribute == null) {
                    break;
                  }
                  String href = attribute.substring(attribute.indexOf("=") + 1).trim();
                  if (!TextUtils.isEmpty(href)) {
                    if (attribute.startsWith("href=")) {
                      end = output1.length();
                      output1.setSpan(com.evernote.eninkcontrol.LinkSpanFactory.createLinkSpan(href),
                          start, end, 33);
                    }
                  }
                }
              }
            } else if (tagName.equalsIgnoreCase("u")) {
              applySpan(output, ((OpenElement) styleObject).start, (new UnderlineSpan()));
            } else if (tagName.equalsIgnoreCase("sup")) {
              applySpan(output, ((OpenElement) styleObject).start, (new SuperscriptSpan()));
            } else if (tagName.equalsIgnoreCase("sub")) {
              applySpan(output, ((OpenElement) styleObject).start, (new SubscriptSpan()));
            } else if (tagName.equalsIgnoreCase("strike")
                || tagName.equalsIgnoreCase("s")) {
              applySpan(output, ((OpenElement) styleObject).start, (new StrikethroughSpan()));
            } else if (tagName.length() == 2
                && Character.toLowerCase(tagName.charAt(0)) == 'h'
                && tagName.charAt(1) >= '1' && tagName.charAt(1) <= '6') {
              appendParagraphBreak(output);
              // As with big and small, the display size is added only when no size span is already
              // present in the heading's range. The EvernoteRelativeSizeSpan and the bold span are
              // added in every case.
              AbsoluteSizeSpan[] absoluteSizeSpan = output.getSpans(((OpenElement) styleObject).start,
                  output.length(), AbsoluteSizeSpan.class);
              if (absoluteSizeSpan == null || absoluteSizeSpan.length == 0) {
                RelativeSizeSpan[] relativeSizeSpan = output.getSpans(((OpenElement) styleObject).start,
                    output.length(), RelativeSizeSpan.class);
                if (relativeSizeSpan == null || relativeSizeSpan.length == 0) {
                  output.setSpan((new RelativeSizeSpan(headingScales[tagName.charAt(1) - '1'])),
                      ((OpenElement) styleObject).start, output.length(), 33);
                }
              }
              applySpan(output, ((OpenElement) styleObject).start,
                  (new EvernoteRelativeSizeSpan(headingScales[tagName.charAt(1) - '1'],
                      "h" + tagName.charAt(1), null, null)));
              applySpan(output, ((OpenElement) styleObject).start, (new StyleSpan(Typeface.BOLD)));
            } else if ("en-crypt".equalsIgnoreCase(tagName)) {
              appendEncryptedText(output);
            } else {
              if (tagHandler != null) {
                tagHandler.handleTag(false, tagName, null, output, stack);
              }
            }
            break;
          } catch (Exception e) {
            log.error("tag=" + tagName, null);
            if (styleObject != null) {
              log.error("styleObject.styleAttributes="
                  + ((OpenElement) styleObject).attributes + "\n", null);
            }
            log.error(e, null);
            throw e;
          }

        case XmlPullParser.TEXT:
          // getTextCharacters writes the start offset and length of the text into textRange, which
          // are passed on as the second and third arguments.
          characters(parser.getTextCharacters(textRange), textRange[0],
              textRange[1]);
          break;

        case XmlPullParser.ENTITY_REF:
          output.append(parser.getText());
          break;
      }
    }
    return output;
  }

  /**
   * Adds parser text to the output with \n, \t, \b and \r removed; markup tags alone decide where
   * lines break. While en-crypt is the innermost open element, the text replaces encryptedText and
   * nothing is appended.
   */
  @Override
  public void characters(char[] ch, int start, int length)
      throws SAXException {

    StringBuilder sb = new StringBuilder();

    // line breaks, tabs and backspaces are dropped
    for (int i = start; i < start + length; i++) {
      char c = ch[i];

      if (c != '\n' && c != '\t' && c != '\b' && c != '\r') {
        sb.append(c);
      }
    }

    if (!stack.isEmpty() && "en-crypt".equals(((OpenElement) stack.peek()).tag)) {
      encryptedText = sb.toString();
    } else {
      output.append(sb);
    }
  }

  /**
   * Must be called before convert to take effect for that run.
   */
  public void setTableEnabled(boolean tableEnabled) {
    this.tableEnabled = tableEnabled;
  }

  /**
   * Hook for tags that convert does not handle itself. On open it receives the live parser, so the
   * current attributes can be read; on close the parser argument is null. The output and stack are
   * the converter's own objects.
   */
  public interface TagHandler {

    public abstract void handleTag(boolean opening, String tag,
        XmlPullParser parser,
        Editable output, Stack stack)
        throws SAXException;
  }

  /**
   * A span with no visual effect, since updateDrawState does nothing. It keeps a style declaration
   * that was not rendered so that it survives in the spanned text; name, value and inTableCell are
   * set by getStyleObject.
   */
  public static class UnsupportedSpan extends CharacterStyle implements EvernoteCustomSpan {

    public static final Parcelable.Creator<UnsupportedSpan> CREATOR =
        new Parcelable.Creator<UnsupportedSpan>() {
          @Override
          public UnsupportedSpan createFromParcel(Parcel in) {
            return new UnsupportedSpan(in);
          }

          @Override
          public UnsupportedSpan[] newArray(int size) {
            return new UnsupportedSpan[size];
          }
        };

    String name;
    String value;
    boolean inTableCell;

    public UnsupportedSpan() {
    }

    @Override
    public int describeContents() {
      return 0;
    }

    /**
     * For each string, a presence byte (1 when the string is written, 0 when it is null) comes
     * before it; the table flag comes last. The Parcel constructor below must read the fields in
     * exactly this order.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
      if (name == null) {
        out.writeByte((byte) 0);
      } else {
        out.writeByte((byte) 1);
        out.writeString(name);
      }
      if (value == null) {
        out.writeByte((byte) 0);

      } else {
        out.writeByte((byte) 1);
        out.writeString(value);
      }
      out.writeByte(inTableCell ? (byte) 1 : (byte) 0);
    }

    @Override
    public int getSpanId() {
      return 1005;
    }

    public UnsupportedSpan(Parcel in) {
      if (in.readByte() == 1) {
        this.name = in.readString();
      }
      if (in.readByte() == 1) {
        this.value = in.readString();
      }
      // Any non-zero byte reads as true.
      this.inTableCell = in.readByte() == 0 ? false : true;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
    }
  }

  /**
   * Stack entry for an open tag. start is the output length when the tag opened, tag is the
   * lower-case name, and attributes holds "name=value" strings or null when the tag had none.
   */
  public static class OpenElement {

    int start;
    String tag;
    String[] attributes;
  }

}
