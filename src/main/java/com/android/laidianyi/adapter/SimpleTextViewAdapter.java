/*
 * Shows a list of strings as bullet lines, each made of a dot text and a content text in one
 * configurable colour.
 */
package com.android.laidianyi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.zalletix.a15405.R;

import com.u1city.module.base.U1CityAdapter;
import com.u1city.module.util.StringUtil;
import com.u1city.module.util.ViewHolderUtil;

import java.util.List;

public class SimpleTextViewAdapter extends U1CityAdapter<String> {

    /**
     * A hex colour string parsed with Color.parseColor on every bind. An unparseable value throws
     * IllegalArgumentException when a row is drawn.
     */
    private String textColor = "#444444";

    public SimpleTextViewAdapter(Context context, List<String> datas) {
        super(context, datas);
    }

    /**
     * Affects only rows bound after the call.
     */
    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String desc = (String) getItem(position);

        if (convertView == null)
            convertView = inflater.inflate(R.layout.item_simple_textview, null);


        TextView dot = (TextView) ViewHolderUtil.get(convertView, R.id.item_simple_textview_dot_tv);
        TextView content = (TextView) ViewHolderUtil.get(convertView, R.id.item_simple_textview_content_tv);

        dot.setTextColor(Color.parseColor(textColor));
        content.setTextColor(Color.parseColor(textColor));

        SpannableStringBuilder dotBuilder = new SpannableStringBuilder("·  ");
        // Styles the first two characters, the dot and one space, through StringUtil.styleRange.
        StringUtil.styleRange(dotBuilder, 0, 2);
        dot.setText(dotBuilder);

        StringUtil.setText(content, desc);

        return convertView;
    }
}
