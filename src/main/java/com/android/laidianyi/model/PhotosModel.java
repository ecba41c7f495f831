/*
 * Mutable record of one album picture: an id, date text, a full URL and a halfUrl. Only the id and
 * halfUrl can be read back; url and albumDate have setters only.
 */
package com.android.laidianyi.model;

/**
 * One photo of the guide's album.
 */
public class PhotosModel {

	private String albumPicId;
	private String albumDate;
	private String url;
	private String halfUrl;

	public String getAlbumPicId() { return albumPicId; }
	public void setAlbumPicId(String albumPicId) { this.albumPicId = albumPicId; }
	public void setAlbumDate(String albumDate) { this.albumDate = albumDate; }
	public void setUrl(String url) { this.url = url; }
	public String getHalfUrl() { return halfUrl; }
	public void setHalfUrl(String halfUrl) { this.halfUrl = halfUrl; }
}
