package fr.elnobex.swing.model;

/**
 * A city suggested by the autocomplete (PlaceAutocomplete fills the fields directly).
 */
public class Place {

    public String city;
    public String country;

    public Place() {
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }
}
