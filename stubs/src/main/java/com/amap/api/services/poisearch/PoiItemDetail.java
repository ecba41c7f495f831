package com.amap.api.services.poisearch;

/** Stand-in for the place search's place detail; only named by PoiSearch.OnPoiSearchListener, never made. */
public class PoiItemDetail {
	private PoiItemDetail() {
	}
}
