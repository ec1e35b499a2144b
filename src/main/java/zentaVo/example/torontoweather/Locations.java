/*
 * Holds one weather location: its coordinates, altitude text with its type, a display name,
 * country, province, city, the date it was added and its data URL, all set once in the constructor
 * and read through getters.
 */
package zentaVo.example.torontoweather;

public class Locations {
    private Double longitude;
    private Double latitude;
    /**
     * Altitude is kept as text, not a number, with its kind in the separate altitudeType string.
     */
    private String altitude;
    private String altitudeType;
    private String name;
    private String Country;
    private String Province;
    private String City;
    private String dateAdded;
    private String url;

    /**
     * Takes latitude before longitude, the reverse of the field order, so callers must pass them
     * this way; values are stored as given, with no null or range checks.
     */
    public Locations(Double StartLatitude, Double StartLongitude, String StartAltitude, String StartAltitudeType, String StartName, String StartCountry, String StartProvince, String StartCity, String StartDateAdded, String StartUrl) {
        this.longitude = StartLongitude;
        this.latitude = StartLatitude;
        this.altitude = StartAltitude;
        this.altitudeType = StartAltitudeType;
        this.name = StartName;
        this.Country = StartCountry;
        this.City = StartCity;
        this.Province = StartProvince;
        this.dateAdded = StartDateAdded;
        this.url = StartUrl;

    }

    public Double getLongitude() {
        return this.longitude;
    }

    public Double getLatitude() {
        return this.latitude;
    }

    public String getAltitude() {
        return this.altitude;
    }

    public String getAltitudeType() {
        return this.altitudeType;
    }

    public String getName() {
        return this.name;
    }

    public String getCountry() {
        return this.Country;
    }

    public String getProvince() {
        return this.Province;
    }

    public String getCity() {
        return this.City;
    }

    public String getDateAdded() {
        return this.dateAdded;
    }

    public String getUrl() {
        return this.url;
    }
}
