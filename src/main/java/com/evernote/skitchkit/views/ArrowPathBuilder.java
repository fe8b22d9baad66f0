/*
 * Holds a path as an ordered list of absolute segments. The list is filled by the moveTo-style
 * calls or by parse, moved through an android Matrix with transform, and turned into an android
 * Path with buildPath. parse has tokenize split the string into command letters and numbers, and
 * every segment it adds has an uppercase op. toString writes the same form back, so its output
 * parses to the same segments. getCenter reads the current points, after any transform.
 */
package com.evernote.skitchkit.views;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds, parses and transforms the path strings the document stores for vectors ("M x y",
 * "L x y", "C x1 y1 x2 y2 x y", "Q x1 y1 x y", "Z", absolute coordinates).
 */
public class ArrowPathBuilder {

    /**
     * op is M, L, Q, C or Z. pts holds x,y pairs whose last pair is the segment's end point, and
     * it is empty for Z.
     */
    private static final class Segment {
        final char op;
        final float[] pts;

        Segment(char op, float... pts) {
            this.op = op;
            this.pts = pts;
        }
    }

    /**
     * Kept in drawing order; buildPath, transform, getCenter and toString all walk it front to
     * back.
     */
    private final List<Segment> segments = new ArrayList<>();

    public void moveTo(float x, float y) {
        segments.add(new Segment('M', x, y));
    }

    public void lineTo(float x, float y) {
        segments.add(new Segment('L', x, y));
    }

    public void curveTo(float x1, float y1, float x2, float y2, float x, float y) {
        segments.add(new Segment('C', x1, y1, x2, y2, x, y));
    }

    public void close() {
        segments.add(new Segment('Z'));
    }

    public void parsePath(String path) {
        parse(path);
    }

    /** Replaces the segments with those of the path string; relative commands become absolute. */
    public void parse(String path) {
        // Old segments are cleared first, so a null path leaves the builder empty.
        segments.clear();
        if (path == null) {
            return;
        }
        List<Object> tokens = tokenize(path);
        // curX and curY track the pen for relative commands. startX and startY remember the last
        // move so Z can return to it.
        float curX = 0, curY = 0, startX = 0, startY = 0;
        char op = 0;
        int i = 0;
        while (i < tokens.size()) {
            Object token = tokens.get(i);
            if (token instanceof Character) {
                op = (Character) token;
                i++;
                // Z and z both add a close and put the pen back at the subpath start, so a
                // following relative command counts from there.
                if (op == 'Z' || op == 'z') {
                    close();
                    curX = startX;
                    curY = startY;
                }
                continue;
            }
            int count = argCount(op);
            // Parsing ends, keeping the segments already added, when there are too few numbers
            // left. It also ends on numbers that come before any command, after Z, or after an
            // unsupported letter such as H, because these give a count of 0.
            if (count == 0 || i + count > tokens.size()) {
                break;
            }
            float[] pts = new float[count];
            for (int k = 0; k < count; k++) {
                Object value = tokens.get(i + k);
                // A command letter inside the argument run stops parsing, and the segments added
                // so far stay.
                if (!(value instanceof Float)) {
                    return;
                }
                pts[k] = (Float) value;
            }
            i += count;
            boolean relative = Character.isLowerCase(op);
            // Each pair is offset by the pen position from before this segment, control points
            // included. With the pen at (10,20), "l 5 5" adds L 15 25.
            if (relative) {
                for (int k = 0; k < count; k += 2) {
                    pts[k] += curX;
                    pts[k + 1] += curY;
                }
            }
            char abs = Character.toUpperCase(op);
            segments.add(new Segment(abs, pts));
            // The last pair becomes the pen. If no new letter comes, the loop reuses op, so "L 1 2
            // 3 4" gives two L segments.
            curX = pts[count - 2];
            curY = pts[count - 1];
            if (abs == 'M') {
                startX = curX;
                startY = curY;
                // Further pairs after a move are line segments.
                op = relative ? 'l' : 'L';
            }
        }
    }

    private static int argCount(char op) {
        switch (Character.toUpperCase(op)) {
            case 'M':
            case 'L':
                return 2;
            case 'Q':
                return 4;
            case 'C':
                return 6;
            default:
                return 0;
        }
    }

    private static List<Object> tokenize(String path) {
        List<Object> tokens = new ArrayList<>();
        int n = path.length();
        int i = 0;
        while (i < n) {
            char c = path.charAt(i);
            // Letters other than e and E are commands, which leaves e and E free for exponents.
            if (Character.isLetter(c) && c != 'e' && c != 'E') {
                tokens.add(c);
                i++;
            } else if (c == '-' || c == '+' || c == '.' || Character.isDigit(c)) {
                int start = i;
                i++;
                while (i < n) {
                    char d = path.charAt(i);
                    // A sign continues a number only right after an exponent mark. So "10-5"
                    // splits into 10 and -5, while "1e-5" stays one number.
                    boolean exp = (d == '-' || d == '+') && (path.charAt(i - 1) == 'e' || path.charAt(i - 1) == 'E');
                    if (Character.isDigit(d) || d == '.' || d == 'e' || d == 'E' || exp) {
                        i++;
                    } else {
                        break;
                    }
                }
                // A run that is not a valid float, such as "1.2.3" or a lone "-", makes parseFloat
                // throw NumberFormatException out of parse.
                tokens.add(Float.parseFloat(path.substring(start, i)));
            } else {
                // Spaces, commas and any other characters only separate tokens.
                i++;
            }
        }
        return tokens;
    }

    public void transform(Matrix matrix) {
        for (Segment segment : segments) {
            if (segment.pts.length > 0) {
                // Each array is mapped in place as x,y pairs, so control points move with end
                // points.
                matrix.mapPoints(segment.pts);
            }
        }
    }

    public Path buildPath() {
        Path path = new Path();
        for (Segment s : segments) {
            switch (s.op) {
                case 'M':
                    path.moveTo(s.pts[0], s.pts[1]);
                    break;
                case 'L':
                    path.lineTo(s.pts[0], s.pts[1]);
                    break;
                case 'Q':
                    path.quadTo(s.pts[0], s.pts[1], s.pts[2], s.pts[3]);
                    break;
                case 'C':
                    path.cubicTo(s.pts[0], s.pts[1], s.pts[2], s.pts[3], s.pts[4], s.pts[5]);
                    break;
                case 'Z':
                    path.close();
                    break;
                default:
                    break;
            }
        }
        return path;
    }

    /** The centre of the box around every point of the path, in whole numbers. */
    public Point getCenter() {
        // Z segments add no points, so an empty path leaves min above max.
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (Segment s : segments) {
            for (int k = 0; k + 1 < s.pts.length; k += 2) {
                minX = Math.min(minX, s.pts[k]);
                maxX = Math.max(maxX, s.pts[k]);
                minY = Math.min(minY, s.pts[k + 1]);
                maxY = Math.max(maxY, s.pts[k + 1]);
            }
        }
        if (minX > maxX) {
            return new Point(0, 0);
        }
        // The int cast truncates toward zero: x from -3 to 0 gives -1.5, which becomes -1.
        return new Point((int) ((minX + maxX) / 2f), (int) ((minY + maxY) / 2f));
    }

    /**
     * Each segment is written as its letter and then its numbers in Float's text form, all
     * separated by spaces, for example "M 1.0 2.0 Z".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Segment s : segments) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(s.op);
            for (float p : s.pts) {
                sb.append(' ').append(p);
            }
        }
        return sb.toString();
    }
}
