/*
 * Checks that replies carrying one object are parsed into a single model. Each test wraps an
 * inline Result in a success envelope and reads the model from its result class. The assertions
 * cover defaults for keys that are not sent, text kept as text, and fields read from keys whose
 * names differ from their getters.
 */
package com.android.laidianyi.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.android.laidianyi.model.CouponDetailModel;
import com.android.laidianyi.model.CustomerModel;
import com.android.laidianyi.model.GuideModel;
import com.android.laidianyi.model.MyInfoModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Server replies holding a single object, parsed into its model.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleResultTest {

	/**
	 * Builds a reply with Code '000' around the given Result text, so each test only writes the
	 * object under test.
	 */
	static JSONObject ok(String result) throws Exception {
		return new JSONObject("{Code:'000',Message:'',Result:" + result + "}");
	}

	@Test
	public void couponDetailReadsVoucherDefaultsAndStores() throws Exception {
		CouponDetailModel d = new CouponDetailResult(ok("{recordId:21,couponCode:'C-9',couponValue:'20',"
				+ "title:'Spring',storeList:[{storeId:1,storeName:'East',lat:30.5,lng:120.25,distance:'1.2'},"
				+ "{storeId:2,storeName:'West'}]}")).getCouponDetail();
		assertEquals(21, d.getRecordId());
		assertEquals("C-9", d.getCouponCode());
		assertEquals("20", d.getCouponValue());
		// couponType is not sent and reads 1, while the unsent couponFrom stays null.
		assertEquals(1, d.getCouponType());
		assertNull(d.getCouponFrom());
		assertEquals(2, d.getStoreList().length);
		assertEquals("East", d.getStoreList()[0].getStoreName());
		// lng is a JSON number read as a double, but distance '1.2' stays text.
		assertEquals(120.25, d.getStoreList()[0].getLng(), 0.0001);
		assertEquals("1.2", d.getStoreList()[0].getDistance());
		// The second store carries only an id and a name and still becomes an entry of the array.
		assertEquals(2, d.getStoreList()[1].getStoreId());
	}

	@Test
	public void guideAndCustomerReadTheGuideFields() throws Exception {
		GuideModel g = new GuideResult(ok("{guiderId:8,guiderNick:'Amy',guiderShopID:'s7',"
				+ "guiderSignature:'Welcome',guiderNotice:'unused',businessId:'b3'}")).getGuide();
		assertEquals(8, g.getGuiderId());
		assertEquals("Amy", g.getGuiderNick());
		assertEquals("s7", g.getGuiderShopID());
		// getGuiderNotice returns the guiderSignature value, and the guiderNotice key ('unused')
		// is not what it reads.
		assertEquals("Welcome", g.getGuiderNotice());
		assertEquals("b3", g.getBusinessId());

		CustomerModel c = new CustomerInfoResult(ok("{customerId:42,customerName:null,customerLogo:'l.png',"
				+ "isGuiderActive:1,guiderId:8,guiderStoreId:'st1',businessId:'b3'}")).getCustomer();
		assertEquals(42, c.getCustomerId());
		assertEquals("l.png", c.getCustomerLogo());
		// A JSON null customerName becomes the text "null", and the unsent userNick becomes "".
		assertEquals("null", c.getCustomerName());
		assertEquals("", c.getUserNick());
		assertEquals(1, c.getIsGuiderActive());
		// The guide's id, store and business are read from the customer object itself into its
		// nested guide model.
		assertEquals(8, c.getGuideModel().getGuiderId());
		assertEquals("st1", c.getGuideModel().getGuiderStoreId());
		assertEquals("b3", c.getGuideModel().getBusinessId());
	}

	@Test
	public void profileIncomeAndMemberSummaryReadTheirNumbers() throws Exception {
		MyInfoModel info = new MyInfoResult(ok("{nickName:'Bo',sex:'Y',province:'ZJ',city:'HZ',"
				+ "birthDay:'1990-01-02',integralNum:'30'}")).getMyInfo();
		assertEquals("Bo", info.getNickName());
		assertEquals("HZ", info.getCity());
		assertEquals("1990-01-02", info.getBirthDay());
		// integralNum '30' is text and is read as the point number 30.
		assertEquals(30, info.getPointNum(), 0);

		// waitCalcIncome is parsed but not asserted; only the total and the settled amount are
		// checked.
		MyIncomeResult income = new MyIncomeResult(ok("{totalIncome:10.5,waitCalcIncome:4,alreadyCalcIncome:6.5}"));
		assertEquals(10.5, income.getIncome().getTotalIncome(), 0.001);
		assertEquals(6.5, income.getIncome().getAlreadyCalcIncome(), 0.001);

		CustomerMineAnalysis mine = new CustomerMineAnalysis(ok("{income:'12',currentGrowthValue:'5',memberType:'VIP',"
				+ "pointNum:'90',unUseCouponNum:'2',totalGrowthValue:'50',isOpenIncome:'1',nickName:'Bo',"
				+ "accountAmount:3.5,waitBuyerPayNum:2,returnGoodsNum:1}"));
		// pointNum stays the text "90", while accountAmount and the order counts are read as
		// numbers.
		assertEquals("90", mine.getCustomerInfo().getPointNum());
		assertEquals("Bo", mine.getCustomerInfo().getNickName());
		assertEquals(3.5, mine.getCustomerInfo().getAccountAmount(), 0.001);
		assertEquals(2, mine.getCustomerInfo().getWaitBuyerPayNum());
		assertEquals(1, mine.getCustomerInfo().getReturnGoodsNum());
	}
}
