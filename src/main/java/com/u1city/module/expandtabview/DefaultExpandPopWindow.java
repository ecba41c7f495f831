package com.u1city.module.expandtabview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.u1city.module.util.ScreenUtil;

import java.util.Collections;
import java.util.List;

/**
 * The menu window of an ExpandTabView tab: a first-level list and, when enabled, a second-level
 * list of the chosen first item's sub-items (from getSecondMenuItems). Choosing an item without
 * sub-items, or a sub-item, labels the tab with it, closes the window and calls refresh(). The
 * chosen items are read back from getFirstMenuAdapter() and getSecondMenuAdapter().
 */
public abstract class DefaultExpandPopWindow extends PopupWindow {

    private static final int SELECTED_COLOR = 0xFFF25D56;

    private final ToggleButton tab;
    private final LinearLayout content;
    private final ListView secondList;
    private final MenuAdapter firstAdapter = new MenuAdapter(true);
    private final MenuAdapter secondAdapter = new MenuAdapter(false);
    private boolean secondMenuEnable;

    public DefaultExpandPopWindow(Context context, ToggleButton tab) {
        super(context);
        this.tab = tab;
        content = new LinearLayout(context);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout menus = new LinearLayout(context);
        menus.setBackgroundColor(Color.WHITE);
        menus.setClickable(true);
        ListView firstList = newList(context, firstAdapter);
        firstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                firstAdapter.isItemOnClick = true;
                firstAdapter.setSelection(position);
                secondAdapter.setSelection(-1);
                if (!showSecondMenu()) {
                    choose(onGetFirstMenuItemText(position));
                }
            }
        });
        secondList = newList(context, secondAdapter);
        secondList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                secondAdapter.setSelection(position);
                String text = onGetSecondMenuItemText(position);
                Object first = firstAdapter.getSelectedItem();
                // "全部" stands for the whole first-level item, which then names the tab.
                choose("全部".equals(text) && first != null ? onGetFirstMenuItemText(firstAdapter.selected) : text);
            }
        });
        menus.addView(firstList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        menus.addView(secondList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        content.addView(menus, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                DefaultExpandPopWindow.this.tab.setChecked(false);
            }
        });
    }

    private static ListView newList(Context context, MenuAdapter adapter) {
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        return list;
    }

    /** Sets a toggle tab's text in both its states. */
    static void setLabel(ToggleButton tab, String text) {
        tab.setTextOn(text);
        tab.setTextOff(text);
        tab.setText(text);
    }

    /** Shows the second list when it is enabled and the chosen first item has sub-items. */
    private boolean showSecondMenu() {
        Object first = firstAdapter.getSelectedItem();
        List<?> items = secondMenuEnable && first != null ? getSecondMenuItems(first) : null;
        boolean show = items != null && !items.isEmpty();
        secondAdapter.setItems(show ? items : null);
        secondList.setVisibility(show ? View.VISIBLE : View.GONE);
        return show;
    }

    private void choose(String label) {
        setLabel(tab, label);
        dismiss();
        refresh();
    }

    /** Opens the window below the anchor, covering the screen under it. */
    void show(View anchor) {
        showSecondMenu();
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int height = anchor.getRootView().getHeight() - location[1] - anchor.getHeight();
        setHeight(height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
        showAsDropDown(anchor);
    }

    // ====== menu contents ======

    /** The first-level items; the tab is labelled with name, or with the selected item when name is empty. */
    public void setFirstMenuItems(List<?> items, String name) {
        firstAdapter.setItems(items);
        if (name == null || name.length() == 0) {
            name = firstAdapter.getSelectedItem() == null ? "" : onGetFirstMenuItemText(firstAdapter.selected);
        }
        setLabel(tab, name);
    }

    public void setSecondMenuEnable(boolean enable) {
        secondMenuEnable = enable;
    }

    /** Colour of the window around the menus (an overlay over the screen below). */
    public void setContentBackgroundColor(int color) {
        content.setBackgroundColor(color);
    }

    public MenuAdapter getFirstMenuAdapter() {
        return firstAdapter;
    }

    public MenuAdapter getSecondMenuAdapter() {
        return secondAdapter;
    }

    public abstract String onGetFirstMenuItemText(int position);

    /** Sub-items of a first-level item; none by default. */
    public List getSecondMenuItems(Object firstItem) {
        return null;
    }

    public String onGetSecondMenuItemText(int position) {
        return String.valueOf(secondAdapter.getItem(position));
    }

    /** Called after an item is chosen. */
    public abstract void refresh();

    /**
     * Rows of one menu level with one selected position (the first level starts at 0, the second
     * at none, -1).
     */
    public class MenuAdapter extends BaseAdapter {

        private final boolean firstLevel;
        private List<?> items = Collections.emptyList();
        private int selected;
        private boolean isItemOnClick;

        MenuAdapter(boolean firstLevel) {
            this.firstLevel = firstLevel;
            selected = firstLevel ? 0 : -1;
        }

        void setItems(List<?> items) {
            this.items = items == null ? Collections.emptyList() : items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /** The selected position. */
        public int getSelectedId() {
            return selected;
        }

        public void setSelection(int position) {
            selected = position;
            notifyDataSetChanged();
        }

        /** The selected item, or null when none is selected or the list is shorter. */
        public Object getSelectedItem() {
            return selected >= 0 && selected < items.size() ? items.get(selected) : null;
        }

        /** True once the user has chosen a first-level item, until set back. */
        public boolean getIsItemOnClick() {
            return isItemOnClick;
        }

        public void setIsItemOnClick(boolean isItemOnClick) {
            this.isItemOnClick = isItemOnClick;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = (TextView) convertView;
            if (row == null) {
                row = new TextView(parent.getContext());
                int pad = ScreenUtil.dpToPx(parent.getContext(), 12);
                row.setPadding(pad + pad, pad, pad, pad);
                row.setTextSize(14);
            }
            row.setText(firstLevel ? onGetFirstMenuItemText(position) : onGetSecondMenuItemText(position));
            boolean isSelected = position == selected;
            row.setTextColor(isSelected ? SELECTED_COLOR : 0xFF444444);
            row.setBackgroundColor(isSelected ? 0xFFF2F2F2 : Color.WHITE);
            return row;
        }
    }
}
