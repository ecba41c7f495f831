/*
 * Backs an expandable list of goods categories. Groups are the top-level GoodsTypeModel entries
 * and children are their sub-types. Both are drawn by one shared bind method into the same row
 * layout. Groups have a white background and a +/− mark; children have a different background and
 * four leading spaces. A null category list counts as no groups, and a null sub-type list as no
 * children.
 */
package com.android.laidianyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import app.zalletix.a15405.R;

import com.u1city.module.model.GoodsTypeModel;
import com.u1city.module.util.ViewHolderUtil;

import java.util.List;

/**
 * The shop's goods categories, each group expanding into its sub-categories. The list has no
 * group indicator, so a group with sub-categories shows its own open/closed mark.
 */
public class BrandItemCategoryAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<GoodsTypeModel> goodsTypes;

    /** The screen builds one in a field initializer, before it has a window: inflate only later. */
    public BrandItemCategoryAdapter(Context context, List<GoodsTypeModel> goodsTypes) {
        this.context = context;
        this.goodsTypes = goodsTypes;
    }

    @Override
    public int getGroupCount() {
        return goodsTypes == null ? 0 : goodsTypes.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<?> subTypes = goodsTypes.get(groupPosition).getSubGoodsTypes();
        return subTypes == null ? 0 : subTypes.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return goodsTypes.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Unlike getChildrenCount, this does not check for a null sub-type list. The list only
        // asks for child positions below that count.
        return goodsTypes.get(groupPosition).getSubGoodsTypes().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions and hasStableIds is false, so the list does not rely on them
        // across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Example: a group with three sub-types shows + when closed and − when open. A group with
        // none shows an empty mark, since there is nothing to expand.
        String mark = getChildrenCount(groupPosition) == 0 ? "" : isExpanded ? "−" : "+";
        return bind(convertView, goodsTypes.get(groupPosition).getName(), mark, R.color.white);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        String name = goodsTypes.get(groupPosition).getSubGoodsTypes().get(childPosition).getName();
        return bind(convertView, "    " + name, "", R.color.my_favor_bg_color);
    }

    private View bind(View convertView, String name, String mark, int bgColor) {
        if (convertView == null) {
            // Group and child rows share this layout, so a recycled view of either kind serves
            // both. Each bind resets the background, name and mark, so nothing carries over from
            // the row the view last showed.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_brand_category, null);
        }
        convertView.setBackgroundResource(bgColor);
        ((TextView) ViewHolderUtil.get(convertView, R.id.item_brand_category_name_tv)).setText(name);
        ((TextView) ViewHolderUtil.get(convertView, R.id.item_brand_category_mark_tv)).setText(mark);
        return convertView;
    }
}
