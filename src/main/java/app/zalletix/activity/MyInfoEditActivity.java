/*
 * Edits one profile field and returns it to the caller. initView picks the title and the input,
 * which is free text, a male/female radio group or three region fields, and fills it from the old
 * value. onClick reads the input back through getValue and refuses an empty result. It then
 * finishes with the edit type as result code and the value under that field's key.
 */
package app.zalletix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.zalletix.a15405.R;

import com.u1city.module.base.BaseActivity;
import com.u1city.module.util.ToastUtil;

/**
 * Edits one profile value, chosen by the "EditType" extra (a MyInfoActivity.EDIT_* code) and
 * shown from the "MyInfo" extra. Saving returns it with the EditType as result code, under
 * "name", "realname", "birth", "sex" (男/女) or "city" ("province city district").
 */
public class MyInfoEditActivity extends BaseActivity implements View.OnClickListener {

    private int editType;
    private EditText valueEt;
    private RadioGroup sexRg;
    private EditText[] regionEts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_my_info_edit, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        // A missing EditType falls back to the nickname editor, and so does any code not matched
        // below.
        editType = getIntent().getIntExtra("EditType", MyInfoActivity.EDIT_NAME);
        String value = getIntent().getStringExtra("MyInfo");
        // A missing old value is treated as empty, so nothing is preselected or prefilled.
        value = value == null ? "" : value.trim();
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(editType == MyInfoActivity.EDIT_REALNAME ? "修改姓名" : editType == MyInfoActivity.EDIT_BIRTH ? "修改生日"
                : editType == MyInfoActivity.EDIT_SEX ? "修改性别" : editType == MyInfoActivity.EDIT_CITY ? "修改地区" : "修改昵称");
        findViewById(R.id.ibt_back).setOnClickListener(this);
        TextView save = (TextView) findViewById(R.id.tv_rightBtn);
        save.setText("保存");
        save.setOnClickListener(this);

        valueEt = (EditText) findViewById(R.id.et_edit_value);
        sexRg = (RadioGroup) findViewById(R.id.rg_edit_sex);
        regionEts = new EditText[]{(EditText) findViewById(R.id.et_edit_province),
                (EditText) findViewById(R.id.et_edit_city), (EditText) findViewById(R.id.et_edit_district)};
        if (editType == MyInfoActivity.EDIT_SEX) {
            sexRg.setVisibility(View.VISIBLE);
            valueEt.setVisibility(View.GONE);
            if (value.length() > 0) {
                // Any non-empty value other than "男" selects female.
                sexRg.check(value.equals("男") ? R.id.rb_edit_male : R.id.rb_edit_female);
            }
        } else if (editType == MyInfoActivity.EDIT_CITY) {
            findViewById(R.id.ll_edit_region).setVisibility(View.VISIBLE);
            valueEt.setVisibility(View.GONE);
            // Splits on single spaces and fills at most three fields: "浙江 杭州" fills province and
            // city and leaves district empty, which saving will then refuse.
            String[] parts = value.split(" ");
            for (int i = 0; i < parts.length && i < 3; i++) {
                regionEts[i].setText(parts[i]);
            }
        } else {
            // The birthday gets an example date as its hint; other text fields get a generic one.
            valueEt.setHint(editType == MyInfoActivity.EDIT_BIRTH ? "如 1990-01-01" : "请输入");
            valueEt.setText(value);
        }
    }

    /** The edited value; "" when a part of it is left empty. */
    private String getValue() {
        if (editType == MyInfoActivity.EDIT_SEX) {
            int id = sexRg.getCheckedRadioButtonId();
            return id == R.id.rb_edit_male ? "男" : id == R.id.rb_edit_female ? "女" : "";
        }
        if (editType != MyInfoActivity.EDIT_CITY) {
            return valueEt.getText().toString().trim();
        }
        String region = "";
        for (EditText et : regionEts) {
            // Spaces separate the parts, so none may stay inside one.
            String part = et.getText().toString().replaceAll("\\s", "");
            if (part.length() == 0) {
                return "";
            }
            // Joins the parts with one space, so "浙江", "杭州" and "西湖" give "浙江 杭州 西湖", the form
            // initView splits when the editor opens.
            region += (region.length() == 0 ? "" : " ") + part;
        }
        return region;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibt_back) {
            finishAnimation();
            return;
        }
        String value = getValue();
        if (value.length() == 0) {
            ToastUtil.showToast(this, "内容不能为空");
            return;
        }
        String key = editType == MyInfoActivity.EDIT_REALNAME ? "realname" : editType == MyInfoActivity.EDIT_BIRTH ? "birth"
                : editType == MyInfoActivity.EDIT_SEX ? "sex" : editType == MyInfoActivity.EDIT_CITY ? "city" : "name";
        // The result code is the edit type, not RESULT_OK, so the caller must match it against the
        // EDIT_* codes to know which field changed.
        setResult(editType, new Intent().putExtra(key, value));
        finishAnimation();
    }
}
