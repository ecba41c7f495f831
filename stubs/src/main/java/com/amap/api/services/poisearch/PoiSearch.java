package com.amap.api.services.poisearch;

/**
 * Stand-in for the map service's place search (the maker's online service is not to be had). The
 * app only implements its listener and declares a query field it never fills, so no search is made.
 */
public class PoiSearch {
	private PoiSearch() {
	}

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}

	/** A place query; the app declares fields of this type but never makes one. */
	public static class Query {
		private Query() {
		}
	}
}
