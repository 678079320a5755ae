/*
 * Sends one asynchronous POST of a time range to an energy-use metrics endpoint and prints the
 * outcome through two static callbacks. sendMetricsRequest builds the URI, uses a TimeRange as the
 * request body and passes a DeviceInfo as a context object. Both callbacks cast their last
 * argument back to DeviceInfo, so that context must be one.
 */
package com.alroza.ppbe.core.util;

import java.net.URI;

public class EnergyUseMetricsTest {
	
	public DeviceInfo createDeviceInfo() {
		return new DeviceInfo();
	}
	
	public void sendMetricsRequest() {
		String remoteServ = "192.168.208.92";
		String key = "powerpanel.encryption.key";
		URI uri = PpbeWebClientUtil.buildUri("http", remoteServ, 3052, "management/rest/v1/energyuse/metrics", null);
		
		TimeRange timeRange = new TimeRange();
		timeRange.setFrom(1536595200000L);
		timeRange.setTo(1537286399999L);
		
		// DeviceInfo is an inner, non-static class, so it needs an enclosing instance; this works
		// because sendMetricsRequest is an instance method.
		DeviceInfo data = new DeviceInfo();
		data.deviceId = 123;
		data.deviceName = "Device Agent";
		PpbeWebClientUtil.asyncPostWithLogin("management", uri, key, timeRange, String.class, EnergyUseMetricsTest::onRequestSuccess, EnergyUseMetricsTest::onRequestError, data);
	}
	
	public static void onRequestSuccess(Object response, Object dataObj) {
		System.out.println("****** test request  on success");
		// The cast matches the String.class response type passed with the request; any other
		// response type would throw ClassCastException here.
		String respObj = (String)response;
		System.out.println("****** response: " + respObj);
		DeviceInfo data = (DeviceInfo)dataObj;
		System.out.println("****** on success, data id: " + data.deviceId + ", name: " + data.deviceName);
	}
	
	public static void onRequestError(Object dataObj) {
		System.out.println("****** test request on error ");
		DeviceInfo data = (DeviceInfo)dataObj;
		System.out.println("****** on error, data id: " + data.deviceId + ", name: " + data.deviceName);
	}

	public static class TimeRange {
		private long from;
		private long to;

		public long getFrom() {
			return from;
		}

		public void setFrom(long from) {
			this.from = from;
		}

		public long getTo() {
			return to;
		}

		public void setTo(long to) {
			this.to = to;
		}

	}

	/**
	 * Non-static inner class: instances can only be made through an EnergyUseMetricsTest instance,
	 * and the fields keep these defaults until overwritten.
	 */
	public class DeviceInfo { 
		int deviceId = 999;
		String deviceName = "Deviceeeeeee";
	}

}
