package app.marker

import app.markers.Marker

/**
 * Marker class to declare where App module.
 */
public object AppMarker : Marker
