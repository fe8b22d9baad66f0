// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// predicts where the pen goes next, so the live stroke can be drawn ahead of the input: the last
// two points' speed carried on for the prediction target (ms).
package com.evernote.eninkcontrol.surface.zerolatency;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StrokePredictor {

    private int predictionTarget;
    private TimedPoint previous;
    private TimedPoint last;

    public StrokePredictor(int predictionTarget) {
        this.predictionTarget = predictionTarget;
    }

    public void setPredictionTarget(int predictionTarget) {
        this.predictionTarget = predictionTarget;
    }

    public void addPoints(List<TimedPoint> points) {
        for (TimedPoint point : points) {
            previous = last;
            last = point;
        }
    }

    /** One predicted point, or none while fewer than two points with distinct times were added. */
    public List<TimedPoint> predict() {
        if (previous == null || last == null || last.time <= previous.time) {
            return Collections.emptyList();
        }
        float dt = last.time - previous.time;
        float vx = (last.x - previous.x) / dt;
        float vy = (last.y - previous.y) / dt;
        List<TimedPoint> predicted = new ArrayList<>();
        predicted.add(new TimedPoint(last.time + predictionTarget, last.x + vx * predictionTarget,
                last.y + vy * predictionTarget, last.pressure));
        return predicted;
    }
}
