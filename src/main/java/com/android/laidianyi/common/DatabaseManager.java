/*
 * Keeps the app's persistent state in one SQLite file through a process-wide helper: a
 * CustomerInfo table holding the signed-in customer as a single row, and a GoodsCache table keyed
 * by slot number. Customer rows are written and read in the column order of CUSTOMER_COLUMNS, so
 * the save array, the select list and the cursor indexes must stay aligned. Goods replies are
 * stored as JSON text and parsed back on read.
 */
package com.android.laidianyi.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

import com.android.laidianyi.model.CustomerModel;
import com.android.laidianyi.model.GuideModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's SQLite store: the signed-in customer (one row of CustomerInfo) and the goods tab's
 * offline cache (GoodsCache slot 0 = goods reply, slot 1 = goods-type reply).
 */
public class DatabaseManager extends SQLiteOpenHelper {

    /**
     * This order fixes the cursor indexes 0 to 9 in getCustomerInfo and the value array in
     * saveCustomerInfo, so adding or moving a column means changing all three together.
     */
    private static final String CUSTOMER_COLUMNS = "customerId,customerName,name,mobile,gender,"
            + "customerLogo,appLogo,guiderId,guiderStoreId,businessId";
    private static DatabaseManager instance;

    /**
     * Synchronized so that concurrent first calls create only one helper. It holds the application
     * context, so the static instance keeps no activity alive.
     */
    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context.getApplicationContext());
        }
        return instance;
    }

    private DatabaseManager(Context context) {
        // Schema version 1; raising it runs onUpgrade.
        super(context, "laidianyi.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table CustomerInfo (customerId integer, customerName text, name text, "
                + "mobile text, gender text, customerLogo text, appLogo text, guiderId integer, "
                + "guiderStoreId text, businessId text)");
        db.execSQL("create table GoodsCache (slot integer primary key, data text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards the stored customer and cache and recreates both tables.
        // After that, getCustomerInfo returns null, so isLogin is false until the next sign-in.
        db.execSQL("drop table if exists CustomerInfo");
        db.execSQL("drop table if exists GoodsCache");
        onCreate(db);
    }

    // ====== signed-in customer ======

    /** The stored customer, or null when nobody has signed in. */
    public CustomerModel getCustomerInfo() {
        // limit 1 is enough because saveCustomerInfo deletes before inserting, so the table holds
        // at most one row.
        Cursor c = getReadableDatabase().rawQuery("select " + CUSTOMER_COLUMNS + " from CustomerInfo limit 1", null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            CustomerModel customer = new CustomerModel();
            customer.setCustomerId(c.getInt(0));
            customer.setCustomerName(c.getString(1));
            customer.setName(c.getString(2));
            customer.setMobile(c.getString(3));
            customer.setGender(c.getString(4));
            customer.setCustomerLogo(c.getString(5));
            customer.setAppLogo(c.getString(6));
            // The guide fields live in the same row and are rebuilt here as a nested GuideModel.
            GuideModel guide = new GuideModel();
            guide.setGuiderId(c.getInt(7));
            guide.setGuiderStoreId(c.getString(8));
            guide.setBusinessId(c.getString(9));
            customer.setGuideModel(guide);
            return customer;
        } finally {
            c.close();
        }
    }

    /** Replaces the stored customer (sign-in). */
    public void saveCustomerInfo(CustomerModel customer) {
        // A customer without a guide still gets a row; its guide columns come from an empty
        // GuideModel.
        GuideModel guide = customer.getGuideModel() == null ? new GuideModel() : customer.getGuideModel();
        Object[] values = {customer.getCustomerId(), customer.getCustomerName(), customer.getName(),
                customer.getMobile(), customer.getGender(), customer.getCustomerLogo(), customer.getAppLogo(),
                guide.getGuiderId(), guide.getGuiderStoreId(), guide.getBusinessId()};
        String[] columns = CUSTOMER_COLUMNS.split(",");
        ContentValues row = new ContentValues();
        for (int i = 0; i < columns.length; i++) {
            // Each value is stored as its string form, or as SQL NULL when it is null. SQLite's
            // integer column affinity turns customerId and guiderId back into integers.
            row.put(columns[i], values[i] == null ? null : values[i].toString());
        }
        SQLiteDatabase db = getWritableDatabase();
        // Deleting and then inserting keeps the table at one row.
        db.delete("CustomerInfo", null, null);
        db.insert("CustomerInfo", null, row);
    }

    // ====== goods cache ======

    public void saveGoodsCache(JSONObject goods, JSONObject goodsType) {
        putCache(0, goods);
        putCache(1, goodsType);
    }

    private void putCache(int slot, JSONObject data) {
        // A null reply leaves that slot's earlier cache in place.
        if (data != null) {
            ContentValues row = new ContentValues();
            row.put("slot", slot);
            row.put("data", data.toString());
            // replace on the primary key slot overwrites the earlier entry for that slot.
            getWritableDatabase().replace("GoodsCache", null, row);
        }
    }

    /** Cached replies by slot; a slot never saved is absent. */
    public SparseArray<JSONObject> getGoodsCache() {
        SparseArray<JSONObject> datas = new SparseArray<JSONObject>();
        Cursor c = getReadableDatabase().rawQuery("select slot, data from GoodsCache", null);
        try {
            while (c.moveToNext()) {
                try {
                    datas.put(c.getInt(0), new JSONObject(c.getString(1)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            c.close();
        }
        return datas;
    }
}
