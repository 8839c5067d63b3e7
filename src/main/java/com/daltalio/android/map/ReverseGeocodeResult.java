/*
 * Holds a lookup location and an address location, each a fresh Location with the provider name
 * "reverseGeocoded".
 */
package com.daltalio.android.map;

import android.location.Location;

public class ReverseGeocodeResult {
    Location addressLocation = new Location("reverseGeocoded");
    Location lookupLocation = new Location("reverseGeocoded");
}
