/*
 * Checks that paged list replies are parsed into their result objects and models. Each test wraps
 * an inline Result in a success envelope, builds the result class from it and asserts on the total
 * and on each entry's getters. The assertions pin down how server keys map onto getters, how types
 * convert, and what missing fields default to. The last test renders a SimpleTextViewAdapter row
 * under Robolectric and checks its text and colour.
 */
package com.android.laidianyi.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import android.widget.TextView;

import app.zalletix.a15405.R;

import com.android.laidianyi.adapter.SimpleTextViewAdapter;
import com.android.laidianyi.model.ArticleInfoModel;
import com.android.laidianyi.model.GoodsModel;
import com.android.laidianyi.model.SubbranchInfoModel;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Server replies holding one page of a list and its total, parsed into the models.
 */
@RunWith(RobolectricTestRunner.class)
public class PageResultTest {

	/**
	 * Wraps the given Result text in a reply with Code '000' and an empty Message; the fixtures
	 * use unquoted keys and single-quoted strings, which the org.json parser accepts.
	 */
	static JSONObject ok(String result) throws Exception {
		return new JSONObject("{Code:'000',Message:'',Result:" + result + "}");
	}

	@Test
	public void articlePageCutsGuideActivityDatesOnly() throws Exception {
		ArticleListResult r = new ArticleListResult(ok("{total:7,itemWikipediaModel:["
				+ "{itemWikipediaId:3,itemWikipediaTitle:'Spring',itemWikipediaUrl:'p.png',type:'guiderActivity',"
				+ "activityShop:'East,West',startTime:'2016-03-01 10:00',endTime:'2016-03-09 18:00',activeStatus:1},"
				+ "{itemWikipediaId:4,itemWikipediaTitle:'Tips',type:'article',startTime:'2016-03-01 10:00'}]}"), "", "");
		assertEquals(7, r.getTotal());
		ArticleInfoModel a = r.getArticles().get(0);
		assertEquals("Spring", a.getTitle());
		assertEquals(3, a.getArticleId());
		assertEquals("p.png", a.getPicurl());
		// The guiderActivity entry's '2016-03-01 10:00' comes back as just the date, so the parser
		// keeps only the part before the time.
		assertEquals("2016-03-01", a.getStartTime());
		assertEquals("2016-03-09", a.getEndTime());
		assertEquals("East,West", a.getStoreNameList());
		assertEquals(1, a.getActiveStatus());
		assertEquals("Tips", r.getArticles().get(1).getTitle());
		// The plain article entry has a startTime in the JSON, yet it is read back as null, so
		// only guide activities get their dates.
		assertNull(r.getArticles().get(1).getStartTime());
	}

	@Test
	public void goodsPagesReadTheNamedKeysAndNewArrivalLists() throws Exception {
		// The total and the list are read from the key names passed in, here favorTotal and
		// favorList, rather than fixed keys.
		GoodsListResult g = new GoodsListResult(ok("{favorTotal:12,favorList:[{localItemId:'88',title:'Tea',"
				+ "price:25.5,memberPrice:20,hasLike:0,itemType:2}]}"), "favorTotal", "favorList", true);
		assertEquals(12, g.getTotal());
		GoodsModel goods = g.getGoods().get(0);
		assertEquals("88", goods.getLocalItemId());
		assertEquals("Tea", goods.getTitle());
		assertEquals(25.5, goods.getPrice(), 0.001);
		assertEquals(2, goods.getItemType());
		// hasLike is sent as 0 but read back as 1, so with the last constructor argument true the
		// item is marked liked whatever the server sent.
		assertEquals(1, goods.getHasLike());

		NewArrivalResult n = new NewArrivalResult(ok("{localItemsTotal:30,isNewProduct:1,"
				+ "bannerUrlList:[{advertisementId:'5',bannerUrl:'b.png',linkId:'9'}],"
				+ "localItems:[{localItemId:'1',title:'Cup',updateTime:'2016-05-02',promotionPrice:9.9},{localItemId:'2'}],"
				+ "newLocalItems:[{title:'Bowl',price:12,itemType:1}]}"));
		assertEquals(30, n.getTotal());
		assertEquals(1, n.getNewProductFlag());
		assertEquals("b.png", n.getBanners().get(0).getBannerUrl());
		assertEquals("9", n.getBanners().get(0).getLinkId());
		// The second localItems entry carries only an id and is still kept, so a sparse entry is
		// not dropped.
		assertEquals(2, n.getGoods().size());
		assertEquals("2016-05-02", n.getGoods().get(0).getUpdateTime());
		assertEquals(9.9, n.getGoods().get(0).getPromotionPrice(), 0.001);
		// newLocalItems fills a separate list from localItems, so new arrivals and the paged goods
		// do not mix.
		assertEquals("Bowl", n.getNewArrivals().get(0).getTitle());
		assertEquals(12, n.getNewArrivals().get(0).getPrice(), 0.001);
	}

	@Test
	public void storesCouponsAndMessagesMapByServerKeys() throws Exception {
		SubbranchListResult s = new SubbranchListResult(ok("{total:3,storeList:[{storeId:'12',storeName:'East',"
				+ "lat:'30.1',lng:'120.2',distance:1.5,picUrl:['a.png','b.png'],saleActivity:'Sale'}]}"));
		assertEquals(3, s.getTotal());
		SubbranchInfoModel store = s.getSubbranches().get(0);
		assertEquals("12", store.getStoreId());
		assertEquals("East", store.getStoreName());
		assertEquals("120.2", store.getLng());
		assertEquals(1.5, store.getDistance(), 0.001);
		// The picUrl JSON array becomes a String array with its order kept.
		assertEquals(Arrays.asList("a.png", "b.png"), Arrays.asList(store.getPicUrl()));

		CashCouponAnalysis c = new CashCouponAnalysis(ok("{total:4,couponList:[{recordId:'r1',couponValue:50,"
				+ "couponType:3,isRecive:2,title:'Gift'}]}"));
		assertEquals(4, c.getTotal());
		assertEquals("r1", c.getCashCoupons().get(0).getRecordId());
		assertEquals(50, c.getCashCoupons().get(0).getCouponValue(), 0.001);
		assertEquals(2, c.getCashCoupons().get(0).getIsRecive());

		SysMessageResult m = new SysMessageResult(ok("{total:2,easyMessages:["
				+ "{messageId:'6',title:'Hi',created:'2016-01-01',readed:1,messageFrom:'shop'},"
				+ "{messageId:'7',title:'Yo',created:'2016-01-02',readed:2,messageFrom:'shop'}]}"));
		assertTrue(m.isSuccess());
		assertEquals(2, m.getTotal());
		// The messageId '6' arrives as text and is read as the number 6.
		assertEquals(6, m.getMessages().get(0).getRecordId());
		assertEquals("Hi", m.getMessages().get(0).getTitle());
		assertTrue(m.getMessages().get(0).isRead());
		// A readed value of 1 counts as read and 2 as unread.
		assertFalse(m.getMessages().get(1).isRead());
	}

	@Test
	public void exchangeRecordsAndAlbumsReadNumbersAndGroupTotals() throws Exception {
		ExchangeRecordListResult e = new ExchangeRecordListResult(ok("{total:5,pointExchageList:["
				+ "{recordId:'x1',title:'Mug',pointNum:300,exchageMethod:'2',useCouponTerminal:1},{title:'Pen'}]}"));
		assertEquals(5, e.getTotal());
		assertEquals(2, e.getRecords().size());
		assertEquals(300, e.getRecords().get(0).getPointNum());
		// exchageMethod '2' is text in the JSON and is read as the int 2.
		assertEquals(2, e.getRecords().get(0).getExchageMethod());
		assertEquals(1, e.getRecords().get(0).getUseCouponTerminal());
		// A record without exchageMethod reads 0.
		assertEquals(0, e.getRecords().get(1).getExchageMethod());

		NewPhotosAnalysis p = new NewPhotosAnalysis(ok("{total:2,guiderAlbumList:["
				+ "{total:3,albumDate:'05-01',albumList:[{albumDate:'05-01',albumPicId:5,halfUrl:'h.png',url:'u.png'}]},"
				+ "{total:5,albumDate:'05-02',albumList:[]}]}"));
		assertEquals(2, p.getTotal());
		// The album total is 3 + 5 = 8, the sum of the group totals, and is kept apart from the
		// top-level total of 2.
		assertEquals(8, p.getAlbumTotal());
		assertEquals(2, p.getPhotos().size());
		assertEquals(3, p.getPhotos().get(0).getTotal());
		// albumPicId is sent as the number 5 and read back as the text "5".
		assertEquals("5", p.getPhotos().get(0).getAlbumList().get(0).getAlbumPicId());
		assertEquals("h.png", p.getPhotos().get(0).getAlbumList().get(0).getHalfUrl());
	}

	@Test
	public void simpleTextViewAdapterShowsEachString() {
		SimpleTextViewAdapter adapter = new SimpleTextViewAdapter(RuntimeEnvironment.getApplication(),
				Arrays.asList("Free delivery", "Gift wrap"));
		adapter.setTextColor("#ff0000");
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		assertEquals(2, adapter.getCount());
		// With a null convertView the adapter builds a new row, and the text view is found in it
		// by its id.
		TextView content = (TextView) adapter.getView(1, null, parent).findViewById(R.id.item_simple_textview_content_tv);
		assertEquals("Gift wrap", content.getText().toString());
		// "#ff0000" is parsed to opaque red, 0xffff0000.
		assertEquals(0xffff0000, content.getCurrentTextColor());
	}
}
