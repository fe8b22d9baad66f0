package app.marker

/**
 * Marker class to declare where App module.
 */
public object AppMarker : Marker
