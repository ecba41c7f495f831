package com.amap.api.services.poisearch;

/** Stand-in for the place search's result; only named by PoiSearch.OnPoiSearchListener, never made. */
public class PoiResult {
	private PoiResult() {
	}
}
