package com.u1city.module.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter over a list of models; subclasses write getView. The list passed to the constructor
 * is the one held, so the caller's changes to it show here.
 */
public abstract class U1CityAdapter<T> extends BaseAdapter {
    protected List<T> datas;
    protected LayoutInflater inflater;
    private Context context;

    public U1CityAdapter() {
        this(null, null);
    }

    public U1CityAdapter(Context context) {
        this(context, null);
    }

    public U1CityAdapter(Context context, List<T> datas) {
        this.datas = datas != null ? datas : new ArrayList<T>();
        setContext(context);
    }

    public void setContext(Context context) {
        this.context = context;
        inflater = context == null ? null : LayoutInflater.from(context);
    }

    public Context getContext() {
        return context;
    }

    public List<T> getModels() {
        return datas;
    }

    /** Fills the rows with the given models in place of those held (the held list may be given). */
    public void addData(List<T> models) {
        List<T> copy = new ArrayList<T>(models);
        datas.clear();
        datas.addAll(copy);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
