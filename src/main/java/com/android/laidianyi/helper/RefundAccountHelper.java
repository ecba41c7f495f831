package com.android.laidianyi.helper;

import com.android.laidianyi.model.RefundAccountModel;
import com.u1city.module.util.StringUtil;

/**
 * Checks on the account a refund is paid back to.
 */
public class RefundAccountHelper {

    /** True when there is no account, or it lacks its number or holder name. */
    public static boolean needImproveAccount(RefundAccountModel account) {
        return account == null || StringUtil.isEmpty(account.getAccountNo()) || StringUtil.isEmpty(account.getAccountName());
    }
}
