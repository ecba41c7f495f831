package com.amap.api.maps2d;

/**
 * Stand-in for the map SDK's MapsInitializer. sdcardDir is the folder the map may keep files in;
 * the stand-in fetches no tiles, so it only keeps the setting.
 */
public final class MapsInitializer {
	public static String sdcardDir;

	private MapsInitializer() {
	}
}
