// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// writes pen-kit strokes to a text file the pen view loads: the page width on the first line, then
// one line per stroke: its colour as "#rrggbb", a space, then its "x,y,pressure" points separated by ';'.
// The stream is closed.
package com.evernote.eninkcontrol.util;

import com.evernote.eninkcontrol.penkit.model.StrokeData;
import com.evernote.eninkcontrol.penkit.model.StrokePoint;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;

public final class StrokeFileWriter {

    private StrokeFileWriter() {
    }

    public static void write(OutputStream out, List<StrokeData> strokes, int pageWidth) throws IOException {
        try (Writer writer = new OutputStreamWriter(out, StandardCharsets.UTF_8)) {
            writer.write(Integer.toString(pageWidth));
            writer.write('\n');
            for (StrokeData stroke : strokes) {
                StringBuilder line = new StringBuilder(String.format("#%06x ", stroke.getColor() & 0xFFFFFF));
                int start = line.length();
                for (StrokePoint point : stroke.getPoints()) {
                    if (line.length() > start) {
                        line.append(';');
                    }
                    line.append(point.x).append(',').append(point.y).append(',').append(point.pressure);
                }
                writer.write(line.toString());
                writer.write('\n');
            }
        }
    }
}
