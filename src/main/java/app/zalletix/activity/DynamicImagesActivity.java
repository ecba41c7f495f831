/*
 * Pages through the pictures of one guide dynamic. initView wires the pager to pagerAdapter, which
 * reads the shared images list. initData asks the server for the dynamic's picUrlList, replaces
 * that list, tells the adapter and jumps to the requested page. showTitle rewrites the
 * "page/count" title after loading and on each page change, so both read the same current item and
 * list size.
 */
package app.zalletix.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15405.R;

import com.android.laidianyi.api.ApiClient;
import com.android.laidianyi.model.ShopGuideImageModel;
import com.android.laidianyi.util.ImageOptionsFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.u1city.module.base.BaseActivity;
import com.u1city.module.common.JsonCallback;
import com.u1city.module.common.JsonParser;
import com.u1city.module.common.JsonResponse;
import com.u1city.module.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * The pictures of a guide dynamic (extra dynamicId), one a page, opened at the extra position
 * (1-based); the title shows "page/count".
 */
public class DynamicImagesActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager imagesVp;
    private TextView titleTv;
    /**
     * Starts empty, so the adapter reports zero pages until the server answers; onResult swaps in
     * a new list rather than filling this one.
     */
    private List<ShopGuideImageModel> images = new ArrayList<ShopGuideImageModel>();
    private DisplayImageOptions options = ImageOptionsFactory.createOptions(R.drawable.list_loading_goods2);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_dynamic_images, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.ibt_back).setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.tv_title);
        imagesVp = (ViewPager) findViewById(R.id.dynamic_images_vp);
        imagesVp.setAdapter(pagerAdapter);
        // Keeps the title counter in step when the user swipes.
        imagesVp.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        ApiClient.getInstance().getDynamicImages(getIntent().getStringExtra("dynamicId"), new JsonCallback(this) {
            @Override
            public void onResult(JsonResponse response) {
                try {
                    // On a parse error images keeps its previous content, which on first load is
                    // the empty list, and the steps below still run.
                    images = new JsonParser<ShopGuideImageModel>().fromJsonList(response.getJsonArray("picUrlList"), ShopGuideImageModel.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Needed because getCount reads images.size(); without it the pager would keep the
                // old page count.
                pagerAdapter.notifyDataSetChanged();
                // The extra is 1-based and defaults to 1, so position 3 opens item 2 and a missing
                // extra opens item 0; false skips the scroll animation.
                imagesVp.setCurrentItem(getIntent().getIntExtra("position", 1) - 1, false);
                showTitle();
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showErrorToast(DynamicImagesActivity.this);
            }
        });
    }

    private void showTitle() {
        // Adds 1 to the 0-based item, so on item 2 of five pictures the title reads "3/5".
        titleTv.setText((imagesVp.getCurrentItem() + 1) + "/" + images.size());
    }

    @Override
    public void onClick(View v) {
        finishAnimation();
    }

    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a fresh ImageView loaded from the picture's URL, and that view is
            // returned as the page's key object, which is why isViewFromObject compares by
            // identity.
            ImageView image = new ImageView(DynamicImagesActivity.this);
            ImageLoader.getInstance().displayImage(images.get(position).getUrl(), image, options);
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view once the pager lets it go.
            container.removeView((View) object);
        }
    };
}
