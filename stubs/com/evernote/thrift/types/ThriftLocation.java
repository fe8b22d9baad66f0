// Stands in for the maker's thrift client library: a place (latitude, longitude, altitude).
package com.evernote.thrift.types;

/**
 * equals is identity here; thrift-generated structs compare field by field.
 */
public class ThriftLocation {

    private double latitude;
    private boolean latitudeIsSet;
    private double longitude;
    private boolean longitudeIsSet;
    private double altitude;
    private boolean altitudeIsSet;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
        this.latitudeIsSet = true;
    }

    public boolean isSetLatitude() {
        return latitudeIsSet;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
        this.longitudeIsSet = true;
    }

    public boolean isSetLongitude() {
        return longitudeIsSet;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
        this.altitudeIsSet = true;
    }

    public boolean isSetAltitude() {
        return altitudeIsSet;
    }

}
