/*
 * Groups album photos under one date string, with an int total and an ArrayList of PhotosModel.
 */
package com.android.laidianyi.model;

import java.util.ArrayList;

/**
 * The guide's album photos of one date.
 */
public class Newphotos {

	private String albumDate;
	/**
	 * total is set separately from albumList, so it need not equal albumList.size(); a total of 30
	 * alongside 10 stored photos is accepted.
	 */
	private int total;
	private ArrayList<PhotosModel> albumList;

	public void setAlbumDate(String albumDate) { this.albumDate = albumDate; }
	public int getTotal() { return total; }
	public void setTotal(int total) { this.total = total; }
	public ArrayList<PhotosModel> getAlbumList() { return albumList; }
	public void setAlbumList(ArrayList<PhotosModel> albumList) { this.albumList = albumList; }
}
