/*
 * Feeds hand-written JSON replies to the response classes and checks what each keeps when the Code
 * marks failure, when Result is missing, or when a row holds odd or missing fields. Each class is
 * constructed straight from the object parsed by reply, with no network involved.
 */
package com.android.laidianyi.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Error replies and replies missing what a response class needs: what each keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorReplyTest {

	/**
	 * org.json's tokenizer accepts unquoted keys and single-quoted strings, which keeps the test
	 * replies short.
	 */
	private static JSONObject reply(String json) throws Exception {
		return new JSONObject(json);
	}

	@Test
	public void failedReplyParsesNoData() throws Exception {
		// Code '002' marks failure, so the data under Result is not read even though it is
		// complete.
		JSONObject failed = reply("{Code:'002',Message:'busy',Result:{total:3,couponList:[{recordId:'r1'}],"
				+ "recordId:5,storeList:[],pointDetailList:[{title:'x'}],easyMessages:[]}}");
		CashAddValueCouponListResult coupons = new CashAddValueCouponListResult(failed);
		assertFalse(coupons.isSuccess());
		assertTrue(coupons.getCoupons().isEmpty());
		// The coupon total stays 0 despite the reply's 3, and no coupon detail is built.
		assertEquals(0, coupons.getTotal());
		assertNull(new CouponDetailResult(failed).getCouponDetail());
		IntegralDetailAnalysis points = new IntegralDetailAnalysis(failed);
		assertFalse(points.isSuccess());
		assertEquals(1, points.getTotal());
		assertTrue(points.getIntegralDetails().isEmpty());
		SysMessageResult messages = new SysMessageResult(failed);
		assertFalse(messages.isSuccess());
		// The failure message is still kept.
		assertEquals("busy", messages.getMessage());
	}

	@Test
	public void replyWithoutResultKeepsDefaults() throws Exception {
		// Code '000' with no Result: objects and lists still come back non-null and hold their
		// defaults.
		JSONObject empty = reply("{Code:'000',Message:''}");
		assertNull(new GuideResult(empty).getGuide().getGuiderNick());
		assertEquals(0, new MyInfoResult(empty).getMyInfo().getPointNum(), 0);
		ExchangeRecordListResult records = new ExchangeRecordListResult(empty);
		assertEquals(0, records.getTotal());
		assertTrue(records.getRecords().isEmpty());
		assertTrue(new NewPhotosAnalysis(empty).getPhotos().isEmpty());
		assertTrue(new NewArrivalResult(empty).getGoods().isEmpty());
	}

	@Test
	public void oddFieldsOfOneRowKeepTheOtherRows() throws Exception {
		ArticleListResult articles = new ArticleListResult(reply("{Code:'000',Result:{total:2,itemWikipediaModel:["
				+ "{type:'guiderActivity',startTime:'2016'},{type:'article',itemWikipediaTitle:'B'}]}}"), "", "");
		assertEquals(2, articles.getArticles().size());
		// Both rows are kept, and the missing end time becomes an empty string.
		assertEquals("2016", articles.getArticles().get(0).getStartTime());
		assertEquals("", articles.getArticles().get(0).getEndTime());

		HomeHeadResult head = new HomeHeadResult(reply("{Code:'000',Result:{hotStoreActiveList:["
				+ "{itemWikipediaType:'guiderActivity',startTime:'2016'},"
				+ "{itemWikipediaType:'guiderActivity',startTime:'2016-03-01 10:00',endTime:'2016-03-09 18:00'}]}}"));
		// Banners are empty when absent. A short start is kept as given, while a full date-time is
		// cut to its date part.
		assertTrue(head.getBanners().isEmpty());
		assertEquals(2, head.getHotStores().size());
		assertEquals("2016", head.getHotStores().get(0).getStartTime());
		assertEquals("2016-03-01", head.getHotStores().get(1).getStartTime());
		assertEquals("2016-03-09", head.getHotStores().get(1).getEndTime());

		OrderIncomeAnalysis incomes = new OrderIncomeAnalysis(reply("{Code:'000',Result:{total:2,orderIncomeModel:["
				+ "{beeTradeId:'1',orderIncomeItemListModel:[{title:'A',localItemId:'',num:'x'}]},"
				+ "{beeTradeId:'2',orderIncomeItemListModel:[{title:'B',localItemId:'7',tmallShopId:'1',num:'2'}]}]}}"));
		assertEquals(2, incomes.getOrderIncomeList().size());
		// A num of 'x' reads as 0 and its row is still kept, while '2' reads as 2.
		assertEquals(0, incomes.getOrderIncomeList().get(0).getOrderIncomeItemListModel().get(0).getNum());
		assertEquals(2, incomes.getOrderIncomeList().get(1).getOrderIncomeItemListModel().get(0).getNum());

		// A coupon detail without a storeList gets an empty array, not null.
		assertEquals(0, new CouponDetailResult(reply("{Code:'000',Result:{recordId:21}}")).getCouponDetail().getStoreList().length);

		SubbranchAnalysis stores = new SubbranchAnalysis(reply("{Code:'000',Result:{total:2,list:["
				+ "{storeId:'1',tmallShopId:'1',storeNo:'',storeName:'A',areaCode:'',telephone:'',lng:'',picUrl:'a.png',saleActivity:''},"
				+ "{storeId:'2',tmallShopId:'1',storeNo:'',storeName:'B',areaCode:'',telephone:'',lng:'',picUrl:['b.png'],saleActivity:''}]}}"));
		assertEquals(2, stores.getSubbranches().size());
		// A picUrl given as a string yields null; given as an array, its elements are read.
		assertNull(stores.getSubbranches().get(0).getPicUrl());
		assertEquals("b.png", stores.getSubbranches().get(1).getPicUrl()[0]);
	}

	@Test
	public void missingListOrKeyKeepsWhatWasReadBefore() throws Exception {
		SubbranchListResult stores = new SubbranchListResult(reply("{Code:'000',Result:{total:4}}"));
		// The total is read even though the list is missing.
		assertEquals(4, stores.getTotal());
		assertTrue(stores.getSubbranches().isEmpty());

		ArticleListResult articles = new ArticleListResult(reply("{Code:'000',Result:{total:6}}"), "", "");
		assertEquals(6, articles.getTotal());
		assertTrue(articles.getArticles().isEmpty());

		NewArrivalResult arrivals = new NewArrivalResult(reply("{Code:'000',Result:{localItemsTotal:2,"
				+ "bannerUrlList:[{title:'B'}],newLocalItems:[{title:'N'}]}}"));
		// bannerUrlList is read, but with only newLocalItems given, the new-arrival list stays
		// empty.
		assertEquals(1, arrivals.getBanners().size());
		assertTrue(arrivals.getNewArrivals().isEmpty());

		SysMessageResult messages = new SysMessageResult(reply("{Code:'000',Result:{total:2,easyMessages:["
				+ "{messageId:'1',title:'A',created:'c',readed:0,messageFrom:'f'},{messageId:'2',title:'B'}]}}"));
		// The second message lacks created, readed and messageFrom, so it is left out. The first
		// message, read before it, stays.
		assertEquals(1, messages.getMessages().size());
		assertEquals("A", messages.getMessages().get(0).getTitle());
	}
}
