/*
 * Mutable record of one post: title and content strings, a picture URL, two lists of pictures and
 * goods, and int counters. Accessors pass values straight through, and the lists are held by
 * reference, so callers share them rather than getting copies.
 */
package com.android.laidianyi.model;

import java.util.ArrayList;

/**
 * One dynamic (post) of the shop guide, with its pictures and goods.
 */
public class DarenDynamicModel {

	private String created;
	private String dynamicContents;
	private String dynamicTitle;
	private String itemWikipediaId;
	private String picUrl;
	/**
	 * The list object itself is stored and returned, not copied; adding to the returned list
	 * changes this post, and the field is null until setPicUrlList runs.
	 */
	private ArrayList<ShopGuideImageModel> picUrlList;
	/**
	 * Shared the same way as picUrlList: an ArrayList of GoodsModel kept by reference and null
	 * when never set.
	 */
	private ArrayList<GoodsModel> goodsModels;
	/**
	 * Counters default to 0. This class only stores them, through setters without getters, and
	 * does no counting or range checking.
	 */
	private int praiseCount;
	private int reviewCount;
	private String themeId;
	private int viewCount;

	public String getCreated() { return created; }
	public void setCreated(String created) { this.created = created; }
	public String getDynamicContents() { return dynamicContents; }
	public void setDynamicContents(String dynamicContents) { this.dynamicContents = dynamicContents; }
	public String getDynamicTitle() { return dynamicTitle; }
	public void setDynamicTitle(String dynamicTitle) { this.dynamicTitle = dynamicTitle; }
	public String getItemWikipediaId() { return itemWikipediaId; }
	public void setItemWikipediaId(String itemWikipediaId) { this.itemWikipediaId = itemWikipediaId; }
	public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
	public ArrayList<ShopGuideImageModel> getPicUrlList() { return picUrlList; }
	public void setPicUrlList(ArrayList<ShopGuideImageModel> picUrlList) { this.picUrlList = picUrlList; }
	public ArrayList<GoodsModel> getGoodsModels() { return goodsModels; }
	public void setGoodsModels(ArrayList<GoodsModel> goodsModels) { this.goodsModels = goodsModels; }
	public void setPraiseCount(int praiseCount) { this.praiseCount = praiseCount; }
	public void setReviewCount(int reviewCount) { this.reviewCount = reviewCount; }
	public void setThemeId(String themeId) { this.themeId = themeId; }
	public void setViewCount(int viewCount) { this.viewCount = viewCount; }
}
