/*
 * Holds one finished GPS sport as five unchangeable strings; XrzUtils stores each under a JSON key
 * of the same name and rebuilds it in constructor order.
 */
package com.veltedor.model;

/**
 * One GPS sport record.
 */
public class GpsHistoryInfo {
	public final String startLocation;
	public final String startTime;
	public final String endLocation;
	public final String endTime;
	public final String type;

	public GpsHistoryInfo(String startLocation, String startTime, String endLocation, String endTime, String type) {
		this.startLocation = startLocation;
		this.startTime = startTime;
		this.endLocation = endLocation;
		this.endTime = endTime;
		this.type = type;
	}
}
