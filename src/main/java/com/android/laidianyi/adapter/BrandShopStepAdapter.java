/*
 * Binds route steps into rows numbered from one. Each row is labelled with the travel mode fixed
 * at construction, so one adapter serves one route type.
 */
package com.android.laidianyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.zalletix.a15405.R;

import com.android.laidianyi.model.StepInfo;
import com.u1city.module.base.U1CityAdapter;
import com.u1city.module.util.StringUtil;
import com.u1city.module.util.ViewHolderUtil;

import java.util.List;

/**
 * The steps of a route to a store, each its instruction marked with the route's way of travel
 * (routeType 1 bus, 2 drive, any other walk).
 */
public class BrandShopStepAdapter extends U1CityAdapter<StepInfo> {

    private int routeType;

    public BrandShopStepAdapter(Context context, List<StepInfo> steps, int routeType) {
        super(context, steps);
        this.routeType = routeType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_route_step, null);
        }
        ((TextView) ViewHolderUtil.get(convertView, R.id.item_route_step_mode_tv))
                .setText(routeType == 1 ? R.string.route_bus : routeType == 2 ? R.string.route_drive : R.string.route_walk);
        // The number is position plus one, so the first row reads "1. " followed by its
        // instruction.
        StringUtil.setText((TextView) ViewHolderUtil.get(convertView, R.id.item_route_step_tv), (position + 1) + ". " + ((StepInfo) getItem(position)).getInstruction());
        return convertView;
    }
}
