package com.tellato.android.ads;

/**
 * Devices that every ad request marks as test devices, so they get test ads only.
 */
public class TestDevices {
	public static final String[] TEST_DEVICES = new String[] { "TEST_DEVICE_ID" };
}
