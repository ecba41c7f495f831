/*
 * Plain data holders for a two-level goods category tree. Each first-level category has an id, a
 * name, a goods count and a list of second-level categories, and each second-level category has
 * only an id and a name. Both levels implement Serializable, so a category and its sub-categories
 * can be serialized together, provided the list implementation is serializable too.
 */
package com.u1city.module.model;

import java.io.Serializable;
import java.util.List;

/**
 * A first-level goods category with its count of goods and its sub-categories.
 */
public class GoodsTypeModel implements Serializable {

    private String id;
    private String name;
    /**
     * Stays 0 when never set.
     */
    private int total;
    /**
     * Null until setSubGoodsTypes is called, so callers should check it, for example with
     * CollectionUtil.isEmpty, before iterating.
     */
    private List<SubGoodsTypeModel> subGoodsTypes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<SubGoodsTypeModel> getSubGoodsTypes() {
        return subGoodsTypes;
    }

    public void setSubGoodsTypes(List<SubGoodsTypeModel> subGoodsTypes) {
        this.subGoodsTypes = subGoodsTypes;
    }

    /** A second-level category; the name "全部" stands for its whole parent. */
    public static class SubGoodsTypeModel implements Serializable {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
