package com.lanrivel.device;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Stands in for the device geocoder under Robolectric: a shadow of android.location.Geocoder that
 * answers look-ups by name and by location from the places a run gives with setPlaces.
 * A test uses it with @Config(shadows = ShadowPlacesGeocoder.class).
 */
@Implements(Geocoder.class)
public class ShadowPlacesGeocoder {

	private static final List<Address> places = new ArrayList<Address>();

	/**
	 * The places look-ups answer from, in place of any given before.
	 */
	public static synchronized void setPlaces(List<Address> newPlaces) {
		places.clear();
		places.addAll(newPlaces);
	}

	/**
	 * A place named name (feature name and first address line) at that latitude and longitude.
	 */
	public static Address place(String name, double latitude, double longitude) {
		Address address = new Address(Locale.getDefault());
		address.setFeatureName(name);
		address.setAddressLine(0, name);
		address.setLatitude(latitude);
		address.setLongitude(longitude);
		return address;
	}

	@Resetter
	public static synchronized void reset() {
		places.clear();
	}

	/**
	 * The places whose feature name or an address line contains the text, in the order given.
	 */
	@Implementation
	protected List<Address> getFromLocationName(String locationName, int maxResults)
			throws IOException {
		if (locationName == null) {
			throw new IllegalArgumentException("locationName == null");
		}
		// Matching is a plain case-insensitive substring test on the trimmed text. A device
		// geocoder with no backend can throw IOException, but this one never does.
		String text = locationName.trim().toLowerCase(Locale.ROOT);
		List<Address> found = new ArrayList<Address>();
		for (Address address : copy()) {
			if (found.size() >= maxResults) {
				break;
			}
			if (contains(address.getFeatureName(), text)) {
				found.add(address);
				continue;
			}
			for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
				if (contains(address.getAddressLine(i), text)) {
					found.add(address);
					break;
				}
			}
		}
		return found;
	}

	/**
	 * The places nearest to that point, nearest first.
	 */
	@Implementation
	protected List<Address> getFromLocation(final double latitude, final double longitude,
			int maxResults) throws IOException {
		// No range check is made here, whereas the real Geocoder throws IllegalArgumentException
		// for a latitude outside -90..90 or a longitude outside -180..180.
		List<Address> found = new ArrayList<Address>();
		for (Address address : copy()) {
			if (address.hasLatitude() && address.hasLongitude()) {
				found.add(address);
			}
		}
		Collections.sort(found, new Comparator<Address>() {
			public int compare(Address a, Address b) {
				return Double.compare(distance(a, latitude, longitude), distance(b, latitude, longitude));
			}
		});
		return found.size() > maxResults ? new ArrayList<Address>(found.subList(0, maxResults)) : found;
	}

	private static synchronized List<Address> copy() {
		return new ArrayList<Address>(places);
	}

	private static boolean contains(String value, String text) {
		return value != null && value.toLowerCase(Locale.ROOT).contains(text);
	}

	private static double distance(Address address, double latitude, double longitude) {
		double dLat = address.getLatitude() - latitude;
		double dLon = (address.getLongitude() - longitude) * Math.cos(Math.toRadians(latitude));
		return dLat * dLat + dLon * dLon;
	}
}
