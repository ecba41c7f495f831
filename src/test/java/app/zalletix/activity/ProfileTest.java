/*
 * Covers the profile screen with its edit flow and avatar upload, then the system messages and
 * guide chat screens. server() calls ShopServer endpoints with alternating key and value
 * arguments, and profile() and stored() read the server's and the local database's copy of the
 * customer so edits can be checked at both ends. edit() taps a profile row, fills in and saves the
 * edit screen, and returns the hand-back of its result as a Runnable, so a test can do other work,
 * such as starting an avatar upload, before the profile screen sees the new value.
 */
package app.zalletix.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.zalletix.AppTestBase;
import app.zalletix.a15405.R;

import com.android.laidianyi.common.DatabaseManager;
import com.android.laidianyi.common.im.IMManager;
import com.android.laidianyi.model.CustomerModel;
import com.android.laidianyi.model.MySysmessageInfoModel;
import com.android.laidianyi.widget.ModifyConfirmDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.u1city.module.pulltorefresh.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import shopserver.ShopServer;

public class ProfileTest extends AppTestBase {

    /**
     * Arguments come as key, value, key, value; an odd count throws ArrayIndexOutOfBoundsException
     * on the last key.
     */
    private static JSONObject server(String method, String... kv) {
        Map<String, String> p = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        try {
            return ShopServer.ENDPOINTS.get(method).call(p).getJSONObject("Result");
        } catch (Exception e) {
            // Checked exceptions are rewrapped so these calls can run inside the condition lambdas
            // given to waitFor.
            throw new RuntimeException(e);
        }
    }

    private static JSONObject profile() {
        return server("getCustomerInfo", "customerId", "1001");
    }

    private static <T extends Activity> T open(Class<T> type) throws Exception {
        signIn(MOBILE);
        return launch(type);
    }

    private static MyInfoActivity openProfile() throws Exception {
        MyInfoActivity a = open(MyInfoActivity.class);
        // The nickname appears once the profile has loaded.
        waitForText(a, "晓晓");
        return a;
    }

    /** Edits in the row's edit screen; the runnable hands the result back. */
    private static Runnable edit(MyInfoActivity a, int row, Consumer<MyInfoEditActivity> change) {
        a.findViewById(row).performClick();
        Intent request = nextStarted(a);
        MyInfoEditActivity e = launch(MyInfoEditActivity.class, request);
        change.accept(e);
        e.findViewById(R.id.tv_rightBtn).performClick();
        // The edit screen only finishes when its value is accepted; a rejected value keeps it
        // open.
        assertTrue(e.isFinishing());
        // Delivers the edit screen's result code and intent to the profile screen when run, not
        // now.
        return () -> shadowOf(a).receiveResult(request, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    // ====== Profile ======

    @Test
    public void profileShowsBannerAndQrCode() throws Exception {
        MyInfoActivity a = openProfile();
        assertNotNull(findText(a.getWindow().getDecorView(), "浙江省 杭州市 西湖区"));
        assertEquals("女", ((TextView) a.findViewById(R.id.tv_gender)).getText().toString());
        // The completeness prompt shows 50 for the seeded profile.
        assertTrue(((TextView) a.findViewById(R.id.tv_complete_myInfo)).getText().toString().contains("50"));

        a.findViewById(R.id.rtlt_qr_code).performClick();
        ImageView qr = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_qr_code_iv);
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(qr).contains("img/qr1001"));
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bar_code_iv).getVisibility());

        // Closing the completeness prompt must last: a fresh launch with the same intent keeps it
        // hidden.
        a.findViewById(R.id.iv_complete_myInfo_close).performClick();
        a.finish();
        MyInfoActivity again = launch(MyInfoActivity.class, a.getIntent());
        waitForText(again, "晓晓");
        assertEquals(View.GONE, again.findViewById(R.id.rl_complete_myInfo).getVisibility());
    }

    private static CustomerModel stored() {
        return DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).getCustomerInfo();
    }

    @Test
    public void editedValueSavesWholeProfile() throws Exception {
        // The empty district is seeded so saving the name can be seen to send the other fields
        // back unchanged rather than filled in.
        reseed(seed -> seed.getJSONArray("customers").getJSONObject(0).put("district", ""));
        MyInfoActivity a = openProfile();
        edit(a, R.id.rtlt_name, e -> type(e, R.id.et_edit_value, "小张")).run();
        waitFor(a, () -> "保存成功!".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject p = profile();
        assertEquals("小张", p.getString("nickName"));
        // The unchanged gender goes back as its server code "x", the value the screen showed as 女.
        assertEquals("x", p.getString("sex"));
        assertEquals("杭州市", p.getString("city"));
        assertEquals("", p.getString("district"));
        assertEquals("文三路1号", p.getString("address")); // the screen has no address row
        assertEquals("小张", stored().getName());
        // A successful save also broadcasts ACTION_REFRESH_ME.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "ACTION_REFRESH_ME".equals(i.getAction())));
    }

    @Test
    public void genderAndRegionMapToServerFields() throws Exception {
        MyInfoActivity a = openProfile();
        edit(a, R.id.rtlt_gender, e -> {
            // The gender editor opens with the current female choice checked; male is then picked.
            assertEquals(R.id.rb_edit_female, ((RadioGroup) e.findViewById(R.id.rg_edit_sex)).getCheckedRadioButtonId());
            e.findViewById(R.id.rb_edit_male).performClick();
        }).run();
        // The save is asynchronous, so the server and then the local copy are polled until they
        // hold "y".
        waitFor(a, () -> "y".equals(profile().optString("sex")));
        waitFor(a, () -> "y".equals(stored().getGender()));
        edit(a, R.id.rtlt_city, e -> {
            type(e, R.id.et_edit_province, "江苏省");
            type(e, R.id.et_edit_city, "南京市");
            type(e, R.id.et_edit_district, "鼓楼 区");
        }).run();
        // The district typed as "鼓楼 区" is saved with its inner space removed.
        waitFor(a, () -> "鼓楼区".equals(profile().optString("district")));
        assertEquals("江苏省", profile().getString("province"));
        assertEquals("南京市", profile().getString("city"));
    }

    @Test
    public void saveWaitsForAvatarUpload() throws Exception {
        MyInfoActivity a = openProfile();
        Runnable name = edit(a, R.id.rtlt_name, e -> type(e, R.id.et_edit_value, "小张"));
        a.findViewById(R.id.my_info_image_rl).performClick();
        // Item 1 of the avatar dialog starts a picker whose result carries a 40 by 30 bitmap in
        // "data".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = nextStarted(a);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        // The name is handed back while the avatar is still uploading, so saving is refused with a
        // wait message.
        name.run();
        assertEquals("头像上传中，请稍后保存!", ShadowToast.getTextOfLatestToast());
        // Once the upload lands, the logo points at the uploaded file and the pending nickname is
        // saved too.
        waitFor(a, () -> profile().optString("customerLogo").contains("upload/"));
        assertEquals("小张", profile().getString("nickName"));
    }

    @Test
    public void editScreenRefusesEmptyValue() throws Exception {
        signIn(MOBILE);
        MyInfoEditActivity e = launch(MyInfoEditActivity.class, intent(MyInfoEditActivity.class)
                .putExtra("EditType", MyInfoActivity.EDIT_CITY).putExtra("MyInfo", "浙江省 杭州市 西湖区"));
        // A district of only a space counts as empty: the screen shows a toast and stays open.
        type(e, R.id.et_edit_district, " ");
        e.findViewById(R.id.tv_rightBtn).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(e.isFinishing());
    }

    // ====== Messages ======

    private static final String NEWEST = "您的订单6004已发货";

    /**
     * A message row is taken as the direct parent of its title text.
     */
    private static View row(Activity s, String title) {
        return (View) findText(s.getWindow().getDecorView(), title).getParent();
    }

    @Test
    public void messageRowOpensDetailWhichMarksItRead() throws Exception {
        SystemMsgActivity s = open(SystemMsgActivity.class);
        waitForText(s, NEWEST);
        // A read message hides the unread mark; the newest, unread one shows it.
        assertEquals(View.GONE, row(s, "会员日全场八折").findViewById(R.id.imageMsgTag).getVisibility());
        View first = row(s, NEWEST);
        assertEquals(View.VISIBLE, first.findViewById(R.id.imageMsgTag).getVisibility());

        ListView list = ((PullToRefreshListView) s.findViewById(R.id.pull_refresh_view)).getRefreshableView();
        // The click goes through the list with the row's own position so the list's item-click
        // handler runs.
        list.performItemClick(first, list.getPositionForView(first), 0);
        Intent detail = nextStarted(s);
        assertEquals(NEWEST, ((MySysmessageInfoModel) detail.getSerializableExtra("mySysmessageInfo")).getTitle());

        MyMsgDetailActivity d = launch(MyMsgDetailActivity.class, detail);
        waitForText(d, "顺丰速运 SF1000000001");
        assertNotNull(findText(d.getWindow().getDecorView(), "2024-05-03 08:05:00"));
        // Opening the detail marks the message read both in the list and on the server, where the
        // first message's readed becomes 1.
        waitFor(s, () -> row(s, NEWEST).findViewById(R.id.imageMsgTag).getVisibility() == View.GONE);
        assertEquals(1, server("getSysMessages", "customerId", "1001").getJSONArray("easyMessages").getJSONObject(0).getInt("readed"));
    }

    @Test
    public void clearAllAfterConfirm() throws Exception {
        SystemMsgActivity s = open(SystemMsgActivity.class);
        waitForText(s, NEWEST);
        s.findViewById(R.id.tv_sys_msg_clear).performClick();
        ((ModifyConfirmDialog) ShadowDialog.getLatestDialog()).getLeftButton().performClick(); // 取消
        s.findViewById(R.id.tv_rightBtn).performClick(); // the title's 清空 asks again
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ((ModifyConfirmDialog) ShadowDialog.getLatestDialog()).getRightButton().performClick();
        // After clearing, the list is hidden and the server reports a total of 0.
        waitFor(s, () -> s.findViewById(R.id.pull_refresh_view).getVisibility() == View.GONE);
        assertEquals("清空成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server("getSysMessages", "customerId", "1001").getInt("total"));
    }

    @Test
    public void guideChatKeepsLastMessageForHead() throws Exception {
        SystemMsgActivity s = open(SystemMsgActivity.class);
        s.findViewById(R.id.rl_contact_guide).performClick();
        AlertDialog chat = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(chat).getView()).setText("这件有M码吗");
        chat.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(s, () -> "这件有M码吗".equals(IMManager.getInstance().getMsgContent()));
        String time = IMManager.getInstance().getMsgTime();
        // The last message time is kept as year-month-day hours:minutes:seconds.
        assertTrue(time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        s.findViewById(R.id.rl_contact_guide).performClick();
        // Reopening the chat shows the last message sent.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("这件有M码吗"));
        SystemMsgActivity again = launch(SystemMsgActivity.class, s.getIntent());
        assertEquals("这件有M码吗", ((TextView) again.findViewById(R.id.tv_im_msg)).getText().toString());
        // Characters 11 to 15 of that time are the hours and minutes, which the head shows.
        assertEquals(time.substring(11, 16), ((TextView) again.findViewById(R.id.tv_im_msgtime)).getText().toString());
    }
}
