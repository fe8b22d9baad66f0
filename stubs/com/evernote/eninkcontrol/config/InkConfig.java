// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// the engine's settings, one per process, read from the "ENInkControl_prefs" preferences that
// ConfigActivity edits. The defaults are this stand-in's: the canvas renderer (no GL surface), free
// page size, shape tools off.
package com.evernote.eninkcontrol.config;

import android.content.Context;
import android.content.SharedPreferences;

public class InkConfig {

    private static InkConfig instance;

    private final SharedPreferences preferences;

    public boolean useSurfaceView = false;
    public boolean useSoftwareLayer = false;
    public boolean fixedPageSize = false;
    public boolean shapeToolsEnabled = false;
    public int shapeToolMode = 0;
    public int shapeToolTouchSlop = 0;
    public int shapesReco;
    public int pageScroll;
    public boolean rated;
    public boolean lockToPortrait;
    public boolean createIosSizedNotebooks;
    public int smallStrokeSize;
    public int lastPenColor;
    public int lastPenStyle;

    private InkConfig(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("ENInkControl_prefs", Context.MODE_PRIVATE);
        shapesReco = parseChoice(preferences.getString("ShapesReco", "0"));
        pageScroll = parseChoice(preferences.getString("PageScroll", "0"));
        rated = preferences.getBoolean("Rated", false);
        lockToPortrait = preferences.getBoolean("LockToPortrait", false);
        createIosSizedNotebooks = preferences.getBoolean("CreateIosSizedNotebooks", false);
        smallStrokeSize = preferences.getInt("SmallStrokeSize", 1);
        lastPenColor = preferences.getInt("LastPenColor", 0xff222222);
        lastPenStyle = preferences.getInt("LastPenStyle", 0);
    }

    public static synchronized InkConfig getInstance(Context context) {
        if (instance == null) {
            instance = new InkConfig(context);
        }
        return instance;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    /** "1" and "2" are the choices; anything else is 0. */
    private static int parseChoice(String value) {
        String v = value == null ? "" : value.trim();
        return "1".equals(v) ? 1 : "2".equals(v) ? 2 : 0;
    }
}
