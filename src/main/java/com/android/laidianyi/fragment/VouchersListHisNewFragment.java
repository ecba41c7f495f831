package com.android.laidianyi.fragment;

/**
 * The customer's used and expired vouchers, listed as VouchersListNewFragment lists the usable ones.
 */
public class VouchersListHisNewFragment extends VouchersListNewFragment {

    @Override
    protected int getVoucherType() {
        return 1;
    }
}
