package com.u1city.module.model;

/**
 * A banner or advertisement: its picture, title and text, and where a tap leads (a goods item by
 * linkId, whose itemType is in id, or a web page at linkValue).
 */
public class BaseModel {

    private int id;
    private int type;
    private int linkId;
    private String picUrl;
    private String title;
    private String content;
    private String url;
    private String linkValue;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLinkId() {
        return linkId;
    }

    public void setLinkId(int linkId) {
        this.linkId = linkId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLinkValue() {
        return linkValue;
    }

    public void setLinkValue(String linkValue) {
        this.linkValue = linkValue;
    }
}
