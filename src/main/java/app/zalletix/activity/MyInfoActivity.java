/*
 * Shows the signed-in customer's profile and sends every edit back to the server. initData shows
 * the cached logo and calls getUserInfoFromNet, whose callback fills the text views and keeps the
 * logo, QR and bar-code URLs. Each row opens the edit screen, whose result is written into its
 * view before saveUserInfoDetail rebuilds a model from all the views and passes it to
 * updateCustomerInfo. That method writes the local CustomerInfo table, refreshes the in-memory
 * holder and broadcasts a refresh. A new avatar is cropped by PictureTaker and uploaded by
 * postImage, and isUploading holds back saves until the upload's callback runs.
 */
package app.zalletix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15405.R;

import com.android.laidianyi.api.ApiClient;
import com.android.laidianyi.response.MyInfoResult;
import com.android.laidianyi.util.ImageOptionsFactory;
import com.android.laidianyi.common.AppContext;
import com.android.laidianyi.common.DatabaseManager;
import com.android.laidianyi.model.MyInfoModel;
import com.android.laidianyi.widget.QrCodeDialog;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.taobao.tae.sdk.callback.CallbackContext;
import com.u1city.module.base.BaseActivity;
import com.u1city.module.common.JsonCallback;
import com.u1city.module.common.JsonResponse;
import com.u1city.module.common.LogUtil;
import com.u1city.module.common.picturetaker.PictureTakeDialog;
import com.u1city.module.common.picturetaker.PictureTaker;
import com.u1city.module.util.ImageUtil;
import com.u1city.module.util.PreferenceUtil;
import com.u1city.module.util.StringUtil;
import com.u1city.module.util.ToastUtil;
import com.u1city.module.widget.LoadingDialog;
import com.u1city.module.widget.RoundedImageView;

import java.text.DecimalFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The views are the working copy of the profile: fetch results are written into them, edit results
 * overwrite them, and each save reads them back, so view text is what reaches the server.
 */
public class MyInfoActivity extends BaseActivity implements View.OnClickListener {

    private InputMethodManager imeManager;
    private PictureTakeDialog pictureTakeDialog;
    private RoundedImageView imageIv;
    private TextView nameEdit, realNameEdit, genderTxt, cityTxt, tvMyName, birthdayTv;
    private RelativeLayout showCity, completeInfoRl;
    private TextView completeInfoTxt;
    private ImageView completeInfoClose;
    private PictureTaker pictureTaker;
    private MyInfoModel myInfo = null;
    /**
     * URL of the uploaded avatar. It is sent with every update; empty means no new photo, which
     * picks the database statement that leaves customerLogo untouched.
     */
    private String photoUrl = "";
    /**
     * Name shown in the QR dialog: the trimmed nickname, or the holder's customer name when the
     * nickname is empty.
     */
    private String name = "";
    private String photoPicUrl = "";
    private String qrUrl = "";//二维码链接
    private String barUrl = "";//条形码链接
    private QrCodeDialog qrCodeDialog;
    /**
     * True from the start of an upload until either upload callback runs; saveUserInfoDetail
     * refuses to save while it is set.
     */
    private boolean isUploading = false;
    private LoadingDialog loadingDialog;

    private DisplayImageOptions imageOptions = ImageOptionsFactory.createOptions(R.drawable.guider_default);
    private DisplayImageOptions barOptions = ImageOptionsFactory.createOptions(R.drawable.list_loading_goods2);

    /**
     * The EDIT_ values serve both as request codes for the edit screen and as the result codes
     * checked in onActivityResult, so the edit screen must return the same value as its result
     * code.
     */
    public static final int EDIT_REALNAME = 222;
    public static final int EDIT_BIRTH = 333;
    public static final int EDIT_CITY = 444;
    public static final int EDIT_NAME = 111;
    public static final int EDIT_SEX = 555;

    /**
     * Pattern "0" prints the point count as a whole number with no fraction digits, so a count of
     * 20 is shown as 20.
     */
    private DecimalFormat df = new DecimalFormat("0");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_my_info, R.layout.title_default);
        setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        // Broadcasts carrying this action are routed to onReceiveBroadCast below.
        setIntentFilter(new IntentFilter("app.zalletix.MyInfoActivity"));//广播接收器
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        super.onReceiveBroadCast(context, intent);
        // Re-runs the base class init on each matching broadcast so the screen picks up changed
        // data.
        this.init();
    }

    @Override
    public void initView() {
        super.initView();
        // Refreshes the holder first so the mobile number shown just below is current.
        AppContext.refreshCustomerInfo(this);
        initTitle();
        imageIv = (RoundedImageView) findViewById(R.id.my_info_image);
        findViewById(R.id.my_info_image_rl).setOnClickListener(this);
        findViewById(R.id.rtlt_gender).setOnClickListener(this);
        nameEdit = (TextView) findViewById(R.id.et_name);
        tvMyName = (TextView) findViewById(R.id.tv_my_name);
        tvMyName.setText(AppContext.CustomerInfoHolder.getMobile());
        findViewById(R.id.rtlt_name).setOnClickListener(this);
        realNameEdit = (TextView) findViewById(R.id.et_real_name);
        findViewById(R.id.rtlt_real_name).setOnClickListener(this);
        genderTxt = (TextView) findViewById(R.id.tv_gender);
        cityTxt = (TextView) findViewById(R.id.et_city);
        showCity = (RelativeLayout) findViewById(R.id.rtlt_city);
        showCity.setOnClickListener(this);
        birthdayTv = (TextView) findViewById(R.id.tv_birthday);
        findViewById(R.id.rtlt_birthday).setOnClickListener(this);
        findViewById(R.id.rtlt_qr_code).setOnClickListener(this);
        initCompleteReward();


        // The picture taker is set to crop; its result reaches the listener below once
        // onActivityResult forwards activity results to it.
        pictureTaker = new PictureTaker(this, "/LDY");
        pictureTaker.setCrop(true);
        pictureTaker.setOnTakePictureListener(new PictureTaker.OnTakePictureListener() {

            @Override
            public void onPictureTaked(Bitmap bitmap) {
                // No bitmap: the cached logo is shown again and photoUrl is cleared, so the next
                // save sends no new avatar.
                if (bitmap == null) {
                    ImageLoader.getInstance().displayImage(
                            AppContext.CustomerInfoHolder.getCustomerLogo(), imageIv, imageOptions);
                    photoUrl = "";
                } else {
                    // The preview is shown at once, before the upload finishes; postImage then
                    // sets photoUrl and saves.
                    imageIv.setImageBitmap(bitmap);
                    postImage(bitmap);
                }
            }
        });
    }

    private void showLoadingDialog() {
        // One dialog is created lazily and reused; the upload callbacks dismiss it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    private void initCompleteReward() {
        completeInfoRl = (RelativeLayout) findViewById(R.id.rl_complete_myInfo);
        completeInfoTxt = (TextView) findViewById(R.id.tv_complete_myInfo);
        completeInfoClose = (ImageView) findViewById(R.id.iv_complete_myInfo_close);
        completeInfoClose.setOnClickListener(this);
    }


    private void initTitle() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("个人资料");
        title.setTextSize(20);
        ImageButton back = (ImageButton) findViewById(R.id.ibt_back);
        back.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // The cached logo is a placeholder until the fetch callback replaces it with the server's
        // logo.
        ImageLoader.getInstance().displayImage(AppContext.CustomerInfoHolder.getCustomerLogo(), imageIv, imageOptions);
        getUserInfoFromNet();
    }

    public void showPicturePckDialog() {
        if (pictureTakeDialog == null) {
            pictureTakeDialog = new PictureTakeDialog(this, pictureTaker);
        }
        pictureTakeDialog.show();
    }

    /**
     * Requests the profile by customer id and guide id. Failures are ignored, so the screen keeps
     * its hints and cached logo.
     */
    public void getUserInfoFromNet() {
        ApiClient.getInstance().getCustomerInfo(AppContext.CustomerInfoHolder.getCustomerId(), AppContext.CustomerInfoHolder.getGuideModel().getGuiderId(), new JsonCallback(this) {
            @Override
            public void onResult(JSONObject response) {
                // userInfo is read before the success check, so the model is built and logged even
                // for an unsuccessful response.
                MyInfoResult result = new MyInfoResult(response);
                MyInfoModel userInfo = result.getMyInfo();
                LogUtil.info("api2", "" + userInfo.toString());
                boolean ret = result.isSuccess();
                try {
                    if (ret) {
                        //完善信息送积分显示
                        if ("true".equals(PreferenceUtil.getValue(MyInfoActivity.this, "closeCompleteMyInfoTag" + AppContext.CustomerInfoHolder.getCustomerId()))) {
                            completeInfoRl.setVisibility(View.GONE);
                        } else if (!StringUtil.isEmpty(userInfo.getPointNum() + "") && userInfo.getPointNum() != 0) {
                            completeInfoRl.setVisibility(View.VISIBLE);
                            completeInfoTxt.setText(Html.fromHtml("完善个人资料可获得<font color='#ff5d5b'>“" + df.format(userInfo.getPointNum()) + "”</font>个积分奖励哟~"));
                        } else if (userInfo.getPointNum() == 0
                                || (!StringUtil.isEmpty(userInfo.getNickName())
                                && !StringUtil.isEmpty(userInfo.getAddress())
                                && !StringUtil.isEmpty(userInfo.getSex())
                                && !StringUtil.isEmpty(userInfo.getPhone())
                                && !StringUtil.isEmpty(userInfo.getProvince())
                                && !StringUtil.isEmpty(userInfo.getCity())
                                && !StringUtil.isEmpty(userInfo.getDistrict())
                                && !StringUtil.isEmpty(userInfo.getBirthDay()))) {
                            completeInfoRl.setVisibility(View.GONE);
                        }

                        // The name for the QR dialog falls back to the holder's customer name when
                        // no nickname is set.
                        if (StringUtil.isEmpty(userInfo.getNickName())) {
                            name = AppContext.CustomerInfoHolder.getCustomerName();
                        } else {
                            name = userInfo.getNickName().trim();
                        }

                        // Empty fields get a hint instead of text; a hint is not returned by
                        // getText, so saving an untouched empty field sends an empty string.
                        if (StringUtil.isEmpty(userInfo.getNickName())) {
                            nameEdit.setHint("请填写昵称");
                        } else {
                            nameEdit.setText(userInfo.getNickName().trim());
                        }
                        if (StringUtil.isEmpty(userInfo.getFullName())) {
                            realNameEdit.setHint("请填写姓名");
                        } else {
                            realNameEdit.setText(userInfo.getFullName().trim());
                        }

                        // Sex codes are compared case-insensitively: "y" or "Y" shows 男 and "x" or
                        // "X" shows 女; any other code leaves the view as it was.
                        // saveUserInfoDetail maps back the other way.
                        if (userInfo.getSex().toUpperCase().equals("Y")) {
                            genderTxt.setText("男");
                        } else if (userInfo.getSex().toUpperCase().equals("X")) {
                            genderTxt.setText("女");
                        }

                        // The literal string "null" counts as missing. If province or city is
                        // missing, the hint is shown; otherwise the three parts are joined with
                        // single spaces, the format saveUserInfoDetail splits.
                        if (userInfo.getProvince().equals("null") || userInfo.getCity().equals("null") ||
                                userInfo.getProvince().isEmpty() || userInfo.getCity().isEmpty()) {
                            cityTxt.setHint("请选择所在地区");
                        } else {
                            cityTxt.setText(userInfo.getProvince() + " " + userInfo.getCity() + " " + userInfo.getDistrict());
                        }
                        ImageLoader.getInstance().displayImage(userInfo.getLogo(), imageIv, imageOptions);
                        // A birthday of "null" or empty shows the hint instead.
                        if ("null".equals(userInfo.getBirthDay()) || StringUtil.isEmpty(userInfo.getBirthDay())) {
                            birthdayTv.setHint("请填写生日");
                        } else {
                            birthdayTv.setText(userInfo.getBirthDay());
                        }

                        // These URLs feed showQrCodeDialog, which reads them only the first time
                        // it builds the dialog.
                        photoPicUrl = userInfo.getLogo();
                        qrUrl = userInfo.getQrCodeUrl();
                        barUrl = userInfo.getBarCodeUrl();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // A failed fetch is not reported to the user.
            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Item ids 1 and 2 match those added in onCreateContextMenu: 1 sets 女 and 2 sets 男.
        switch (item.getItemId()) {
            case 1:

                genderTxt.setText("女");
                break;
            case 2:
                genderTxt.setText("男");
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        menu.add(0, 1, 0, "女");
        menu.add(0, 2, 0, "男");
    }

    /**
     * Builds a new model from the current view text each time, so every save sends all fields, not
     * just the one just edited.
     */
    private void saveUserInfoDetail() {
        myInfo = new MyInfoModel();
        String nickName = nameEdit.getText().toString().trim();
        myInfo.setNickName(nickName);
        String fullName = realNameEdit.getText().toString().trim();
        myInfo.setFullName(fullName);
        String birthday = birthdayTv.getText().toString().trim();
        myInfo.setBirthDay(birthday);
        String gender = genderTxt.getText().toString().trim();
        // An empty gender leaves sex unset. Any non-empty text other than 男 becomes "x", so 男
        // gives "y" and 女 gives "x".
        if (!StringUtil.isEmpty(gender)) {
            if (gender.equals("男")) {
                gender = "y";
            } else {
                gender = "x";
            }
            myInfo.setSex(gender);
        }

        String city = cityTxt.getText().toString().trim();
        if (city != null && !city.isEmpty()) {
            // This relies on the single-space "province city district" format built in the fetch
            // callback, or on the same format returned by the edit screen. Index 0, 1 and 2 map to
            // province, city and district in that order; an empty district is kept as "".
            String str[] = cityTxt.getText().toString().split(" ", -1);
            myInfo.setProvince(str[0]);
            myInfo.setCity(str[1]);
            myInfo.setDistrict(str[2]);
            LogUtil.info(TAG, str[0] + str[1] + str[2]);
        }

        // While an avatar upload runs, the save is refused. The upload's success callback calls
        // this method again, and because the model is rebuilt from the views, edits made in
        // between are sent then.
        if (isUploading) {
            ToastUtil.showToastLong(this, "头像上传中，请稍后保存!");
        } else {
            updateCustomerInfo(myInfo);
        }
    }

    /**
     * 更新CustomerInfo
     */
    public void updateCustomerInfo(MyInfoModel myInfo) {
        // The customer id is sent as a string and the mobile number comes from the holder rather
        // than the model; photoUrl is sent as it stands, empty or not.
        ApiClient.getInstance().updateCustomer(AppContext.CustomerInfoHolder.getCustomerId() + "",
                myInfo.getSex(),
                myInfo.getProvince(),
                myInfo.getCity(),
                myInfo.getDistrict(),
                AppContext.CustomerInfoHolder.getMobile(),
                myInfo.getAddress(),
                myInfo.getNickName(),
                myInfo.getFullName(),
                myInfo.getBirthDay(),
                photoUrl,
                new JsonCallback(this) {
                    @Override
                    public void onResult(JSONObject response) {
                        JsonResponse jsonResponse = new JsonResponse(response);
                        if (jsonResponse.isSuccess()) {
                            try {
                                // Points awarded for this update. A missing field throws
                                // JSONException, which skips the database write, the refresh and
                                // the success toast.
                                int integralNum = jsonResponse.getInt("integralNum");
                                LogUtil.debug(BaseActivity.TAG, "photoUrl:" + photoUrl + " -- isEmpty:" + StringUtil.isEmpty(photoUrl));
                                // With no new photo, only name, mobile and gender are written and
                                // customerLogo keeps its value. The statement has no WHERE clause,
                                // so it applies to every row of CustomerInfo. Name and gender are
                                // the saved ones; the in-memory holder is refreshed from this row.
                                if (StringUtil.isEmpty(photoUrl)) {
                                    LogUtil.debug(BaseActivity.TAG, "update info:" + AppContext.CustomerInfoHolder.toString());
                                    DatabaseManager
                                            .getInstance(getApplication()).getWritableDatabase()
                                            .execSQL(
                                                    "update  CustomerInfo set name=?,mobile=?,gender=?",
                                                    new Object[]{
                                                            myInfo.getNickName(),
                                                            AppContext.CustomerInfoHolder.getMobile(),
                                                            myInfo.getSex()
                                                    });
                                } else {
                                    LogUtil.debug(BaseActivity.TAG, "update photo");
                                    DatabaseManager
                                            .getInstance(getApplication()).getWritableDatabase()
                                            .execSQL(
                                                    "update  CustomerInfo set name=?,mobile=?,gender=?,customerLogo=?",
                                                    new Object[]{
                                                            myInfo.getNickName(),
                                                            AppContext.CustomerInfoHolder.getMobile(),
                                                            myInfo.getSex(),
                                                            photoUrl
                                                    });
                                }
                                //更新内存参数
                                AppContext.refreshCustomerInfo(MyInfoActivity.this);
                                //通知首页更改个人信息
                                sendBroadcast(new Intent("ACTION_REFRESH_ME"));
                                // A positive award shows a long toast with the points; otherwise a
                                // plain saved message.
                                if (integralNum > 0)
                                    ToastUtil.showToastLong(MyInfoActivity.this, "完善个人资料  +" + integralNum + "  积分");
                                else
                                    ToastUtil.showToast(MyInfoActivity.this, "保存成功!");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtil.showToast(MyInfoActivity.this, "保存失败!");
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        ToastUtil.showToast(MyInfoActivity.this, "保存失败!");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // One intent is prepared per click but only the edit rows use it. Each passes its edit
        // type and the view's current text under "MyInfo".
        Intent intent = new Intent();
        intent.setClass(this, MyInfoEditActivity.class);
        switch (v.getId()) {
            case R.id.iv_complete_myInfo_close:
                completeInfoRl.setVisibility(View.GONE);
                // The preference key includes the customer id, so closing the banner holds only
                // for this customer; getUserInfoFromNet reads the same key.
                PreferenceUtil.putValue(this, "closeCompleteMyInfoTag" + AppContext.CustomerInfoHolder.getCustomerId(), "true");
                break;
            case R.id.my_info_image_rl:
                showPicturePckDialog();
                break;
            case R.id.rtlt_name:
                intent.putExtra("EditType", EDIT_NAME);
                intent.putExtra("MyInfo", nameEdit.getText().toString());
                // The EDIT_ value is used as the request code as well as the EditType extra.
                this.startActivityForResult(intent, EDIT_NAME, false);
                break;
            case R.id.rtlt_real_name:
                intent.putExtra("EditType", EDIT_REALNAME);
                intent.putExtra("MyInfo", realNameEdit.getText().toString());
                this.startActivityForResult(intent, EDIT_REALNAME, false);
                break;
            case R.id.rtlt_birthday:
                intent.putExtra("EditType", EDIT_BIRTH);
                intent.putExtra("MyInfo", birthdayTv.getText().toString());
                this.startActivityForResult(intent, EDIT_BIRTH, false);
                break;
            case R.id.rtlt_gender:
                intent.putExtra("EditType", EDIT_SEX);
                intent.putExtra("MyInfo", genderTxt.getText().toString());
                this.startActivityForResult(intent, EDIT_SEX, false);
                break;
            case R.id.rtlt_city://修改地址
                intent.putExtra("EditType", EDIT_CITY);
                intent.putExtra("MyInfo", cityTxt.getText().toString());
                this.startActivityForResult(intent, EDIT_CITY, false);
                break;
            case R.id.rtlt_qr_code:
                showQrCodeDialog();
                break;
            case R.id.ibt_back:
                finishAnimation();
                break;
        }
    }

    /**
     * 显示二维码
     */
    private void showQrCodeDialog() {
        // The dialog is built once and cached, so name, photo, QR and bar-code images come from
        // the values held at first open; later fetches do not update an existing dialog.
        if (qrCodeDialog == null) {
            qrCodeDialog = new QrCodeDialog(this);
            View view = qrCodeDialog.getCustomView();
            View cancelIv = view.findViewById(R.id.dialog_qr_code_cancel_iv);
            cancelIv.setOnClickListener(qrCodeCancelListener);
            TextView nameTv = (TextView) view.findViewById(R.id.dialog_qr_code_name_tv);
            nameTv.setText(name);
            ImageView qrCodeIv = (ImageView) view.findViewById(R.id.dialog_qr_code_iv);
            ImageView barCodeIv = (ImageView) view.findViewById(R.id.dialog_bar_code_iv);
            RoundedImageView photoIv = (RoundedImageView) view.findViewById(R.id.dialog_qr_code_photo_riv);
            ImageLoader.getInstance().displayImage(qrUrl, qrCodeIv);
            ImageLoader.getInstance().displayImage(photoPicUrl, photoIv);
            // The bar-code view is made visible and loaded only when a bar-code URL is present.
            if (!StringUtil.isEmpty(barUrl)) {
                barCodeIv.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(barUrl, barCodeIv, barOptions);
            }
        }
        qrCodeDialog.show();
    }

    /**
     * Closes the cached QR dialog from its cancel icon.
     */
    private View.OnClickListener qrCodeCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (qrCodeDialog != null) {
                qrCodeDialog.dismiss();
            }
        }
    };

    /**
     * Request codes 1 and 2 are handled by the first switch in onActivityResult; the edit screens
     * use the EDIT_ codes, which match neither case.
     */
    private static final int ACTIVITY_LOGIN = 1;
    private static final int ACTIVITY_TAOBAO = 2;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.debug(TAG, "data:" + data);
        // Both switches run for each result: the first looks at the request code, the second at
        // the result code.
        switch (requestCode) {
            case ACTIVITY_LOGIN:
                init();
                break;
            case ACTIVITY_TAOBAO:
                CallbackContext.onActivityResult(requestCode, resultCode, data);
                break;
        }

        // The result code names the edited field, and each type has its own extra key: name,
        // realname, birth, sex or city. For example, a result of 444 puts the "city" extra into
        // cityTxt, then saves.
        switch (resultCode) {
            case EDIT_NAME:
                StringUtil.setText(nameEdit, data.getStringExtra("name").toString());
                saveUserInfoDetail();// 更改个人服务器信息
                break;
            case EDIT_REALNAME:
                StringUtil.setText(realNameEdit, data.getStringExtra("realname").toString());
                saveUserInfoDetail();
                break;
            case EDIT_BIRTH:
                StringUtil.setText(birthdayTv, data.getStringExtra("birth").toString());
                saveUserInfoDetail();
                break;
            case EDIT_SEX:
                StringUtil.setText(genderTxt, data.getStringExtra("sex").toString());
                saveUserInfoDetail();
                break;
            case EDIT_CITY:
                StringUtil.setText(cityTxt, data.getStringExtra("city").toString());
                saveUserInfoDetail();
                break;
        }
        // Every result, including the edit results, is also passed to the picture taker, after the
        // switches, so camera, gallery and crop results reach onPictureTaked.
        pictureTaker.onActivityResult(data, requestCode);
    }

    private void postImage(Bitmap bitmap) {
        // Refreshes the holder so the mobile number in the file name is current.
        AppContext.refreshCustomerInfo(this);

        // Cancels this activity's pending requests before the upload, such as a fetch or save
        // still in flight.
        ApiClient.getInstance().cancelRequests(this);

        // The file name joins the mobile number, the current time in milliseconds and a fixed
        // suffix, so repeated uploads get different names.
        String fileName = AppContext.CustomerInfoHolder.getMobile() + "_" + new Date().getTime() + "_self_photo.jpg";
        // Set before the request starts, so any save attempted during the upload is refused.
        isUploading = true;
        showLoadingDialog();
        // The bitmap is turned into bytes by ImageUtil with the argument 75 before it is sent.
        ApiClient.getInstance().uploadImage(ImageUtil.bitmapToBytes(bitmap, 75), fileName, new JsonCallback(this) {
            @Override
            public void onResult(JSONObject response) {
                // Both callbacks clear the flag and dismiss the dialog first, so saves are allowed
                // again whether the upload succeeds or fails.
                isUploading = false;
                loadingDialog.dismiss();
                JsonResponse jsonResponse = new JsonResponse(response);
                LogUtil.debug(BaseActivity.TAG, "response:" + response);
                if (jsonResponse.isSuccess()) {
                    ToastUtil.showToastLong(MyInfoActivity.this, "上传头像成功");
                    try {
                        // The "all" field is the uploaded image's URL. Storing it before the save
                        // makes the update send it and write customerLogo locally.
                        photoUrl = jsonResponse.getString("all");
                        saveUserInfoDetail();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // On failure photoUrl keeps its earlier value and the preview set by
                    // onPictureTaked stays on screen.
                    ToastUtil.showToast(MyInfoActivity.this, "上传头像失败，请重试");
                }
            }

            @Override
            public void onError(VolleyError error) {
                isUploading = false;
                loadingDialog.dismiss();
                ToastUtil.showToastLong(MyInfoActivity.this, "上传头像失败，请重试");
            }
        });
    }

}
