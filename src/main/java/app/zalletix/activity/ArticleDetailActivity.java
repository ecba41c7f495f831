/*
 * Shows one article that the opening screen passes in as the serializable "articleInfo" extra.
 * initView reads it and fills the title bar, heading, text and picture, and the back button closes
 * the screen. Nothing is fetched, so initData stays empty.
 */
package app.zalletix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15405.R;

import com.android.laidianyi.model.ArticleInfoModel;
import com.android.laidianyi.util.ImageOptionsFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.u1city.module.base.BaseActivity;

/**
 * 文章详情: the article handed in as "articleInfo", its title, picture and text.
 */
public class ArticleDetailActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_article_detail, R.layout.title_default);
    }

    @Override
    public void initView() {
        // The extra must hold an ArticleInfoModel, and its summary is what fills the text view
        // below.
        ArticleInfoModel article = (ArticleInfoModel) getIntent().getSerializableExtra("articleInfo");
        ((TextView) findViewById(R.id.tv_title)).setText("文章详情");
        findViewById(R.id.ibt_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_article_title)).setText(article.getTitle());
        ((TextView) findViewById(R.id.tv_article_text)).setText(article.getSummary());
        ImageLoader.getInstance().displayImage(article.getPicurl(), (ImageView) findViewById(R.id.iv_article_pic),
                ImageOptionsFactory.createOptions(R.drawable.ic_img_default));
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view given this listener, so any click closes the screen.
        finishAnimation();
    }
}
