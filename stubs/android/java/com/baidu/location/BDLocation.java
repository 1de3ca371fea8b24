/*
 * Only latitude, longitude and radius can be set; other getters always give null or 0, while the
 * SDK's fix carries a locType code.
 */
package com.baidu.location;

/**
 * Stand-in of the location SDK's fix: a plain holder. The address parts stay empty, as this
 * app's fix comes from Android's LocationManager, which gives none.
 */
public class BDLocation {
	private String addrStr;
	private String province;
	private String city;
	private String cityCode;
	private String district;
	private String street;
	private String streetNumber;
	private double latitude;
	private double longitude;
	private float radius;
	private int operators;
	private int locType;
	private String networkLocationType;

	public String getAddrStr() {
		return addrStr;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}

	public String getStreetNumber() {
		return streetNumber;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public float getRadius() {
		return radius;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public int getOperators() {
		return operators;
	}

	public int getLocType() {
		return locType;
	}

	public String getNetworkLocationType() {
		return networkLocationType;
	}

}
