/*
 * Shows one shop's cart for the logged-in customer. onDataPrepare loads the items and splits them:
 * buyable rows go to the main list, and unavailable ones go to a footer list. onGetView binds each
 * buyable row with its checkbox, quantity stepper, stock and purchase-limit hints and vouchers.
 * Selection is kept on each model's isChecked flag; setCheckChange walks the adapter to derive the
 * checked count, total and savings shown in the bottom bar, and the delete and checkout paths read
 * the same flags through getSelectItem. Mode and select-all changes travel as broadcasts the
 * activity sends to itself, and most server replies end in resetData, which clears the totals and
 * reloads the cart.
 */
package app.zalletix.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15405.R;

import com.android.laidianyi.api.ApiClient;
import com.android.laidianyi.util.CartNavigator;
import com.android.laidianyi.util.ImageOptionsFactory;
import com.android.laidianyi.common.AppContext;
import com.android.laidianyi.model.ShoppingCartCouponModel;
import com.android.laidianyi.model.ShoppingCartGoodsInfoModel;
import com.android.laidianyi.response.ShoppingCartAnalysis;
import com.android.laidianyi.widget.ShopCartDisabledProDialog;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.u1city.module.base.BaseAbsActivity;
import com.u1city.module.common.JsonCallback;
import com.u1city.module.common.JsonParser;
import com.u1city.module.common.JsonResponse;
import com.u1city.module.common.LogUtil;
import com.u1city.module.pulltorefresh.PullToRefreshBase;
import com.u1city.module.pulltorefresh.PullToRefreshListView;
import com.u1city.module.util.CollectionUtil;
import com.u1city.module.util.NumberUtil;
import com.u1city.module.util.StringUtil;
import com.u1city.module.util.ToastUtil;
import com.u1city.module.util.ViewHolderUtil;
import com.u1city.module.widget.ExactlyListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看购物车
 */
public class ShoppingCartActivity extends BaseAbsActivity<PullToRefreshListView> implements View.OnClickListener{

    public String TAG = ShoppingCartActivity.class.getSimpleName();
    /**
     * businessId chooses whose cart is requested and which shop the header opens; storeId is sent
     * as an int with every cart request and is forced to an empty string in initView when the
     * extra is missing.
     */
    private String businessId, storeId;
    private TextView rightTv, shopNameTv;//分别是[编辑]/[完成]右边按钮,店铺名
    private View footView;//失效商品
    private ExactlyListView disableGoodsListView;//失效商品列表
    private TextView tvSaveUpTotalPrice;
    /**isEdit为购物车编辑状态;为真时，表示购物车处于编辑模式；为假，表示购物车处于一般模式*/
    private boolean isEdit = false, isFullChecked = false;
    private CheckBox fullCheckedCb;
    private TextView totalGoodsPriceTv, shoppingCartBtn;//合计商品总价
    private LinearLayout totalGoodsPriceLL, shoppingCartLayoutLL;
    private DisableGoodsAdapter disableGoodsAdapter;
    /**编辑完成标记,flag=1:编辑状态;
     * flag=2:全选/取消*/
    private int flag = 0;
    /**
     * Shared display options with a loading placeholder, used by both the main rows and the
     * unavailable-goods rows.
     */
    private DisplayImageOptions goodsOptions = ImageOptionsFactory.createOptions(R.drawable.list_loading_goods2);
    /**
     * Recomputed from zero on every setCheckChange call and zeroed by resetParams, so it never
     * carries over between selections.
     */
    private double totalGoodsPrice = 0;
    /**
     * Formats to two decimals; setCheckChange also uses it to round each line total before adding
     * it, not only to display the sum.
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Checked models handed to getOrderCheckParams at checkout; getSelectItem rebuilds it, and the
     * row checkbox listener adds or removes single entries between rebuilds.
     */
    private List<ShoppingCartGoodsInfoModel> goodSettleList = new ArrayList<ShoppingCartGoodsInfoModel>();
    /**
     * Cart ids of the checked lines, refilled by setCheckChange on every selection change and
     * cleared by resetParams.
     */
    private LinkedList<String> itemCartIdsList = new LinkedList<String>();
    /**
     * itemCheckedCount gates delete and checkout; setCheckChange counts it, resetParams zeroes it. itemNum is
     * shared by all rows and is re-read from the tapped row's text on each tap.
     */
    private int itemCheckedCount, itemNum;
    /**
     * Buyable items, including those flagged in disableCanEditCartItemList; this is the list
     * handed to executeOnLoadDataSuccess for the main rows.
     */
    List<ShoppingCartGoodsInfoModel> cartItemList = new ArrayList<ShoppingCartGoodsInfoModel>();
    /**
     * Items with zero stock or not on sale; shown only in the footer through DisableGoodsAdapter
     * and removed together by clearDisabledGoods.
     */
    List<ShoppingCartGoodsInfoModel> disableCartItemList =new ArrayList<ShoppingCartGoodsInfoModel>();
    /**
     * Items that remain in cartItemList but carry a disabledType: 1 for quantity above stock, 3
     * for quantity above the purchase limit, 4 for a changed price reported at checkout.
     */
    List<ShoppingCartGoodsInfoModel> disableCanEditCartItemList = new ArrayList<ShoppingCartGoodsInfoModel>();
    private List<ShoppingCartGoodsInfoModel> notEnoughNumGoodsList;
    private RelativeLayout emptyViewRl;
    /**
     * Cleared only after a successful load parse; onResume uses it to skip reloading until the
     * first load has finished.
     */
    private boolean isFirstLoading = true;
    /**
     * Total savings of the checked lines, rebuilt by setCheckChange and shown as "已省￥x.xx".
     */
    private double saveUpTotalPrice = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The filter is set before super.onCreate and lists the three actions onReceiveBroadCast
        // handles; onClick sends the first two from this same activity, so mode and select-all
        // changes reach the rows through this route.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("EDIT_OR_SAVE_SHOPPING_CART_GOODS_INGO");
        mFilter.addAction("CHECKBOX_IS_FULL_CHECKED");
        mFilter.addAction("REFRESH_SHOPPING_CART");
        setIntentFilter(mFilter);
        super.onCreate(savedInstanceState,R.layout.activity_shopping_cart,R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        Intent intent = getIntent();
        businessId = intent.getStringExtra("businessId");
        storeId = intent.getStringExtra("storeId");//选择的门店Id
        // Normalising to an empty string means later StringUtil and NumberUtil.toInt calls always
        // receive a non-null value for storeId.
        if(StringUtil.isEmpty(storeId)){
            storeId = "";
        }
        initTitle();
        //头部
        View headView=LayoutInflater.from(this).inflate(R.layout.item_shopping_cart_head,null);
        headView.findViewById(R.id.ll_shopping_cart_head_shop).setOnClickListener(this);
        shopNameTv=(TextView) headView.findViewById(R.id.tv_shop_name);
        // Header and footer are both added before initAdapter attaches the list adapter; on older
        // Android versions ListView only accepts header and footer views added before setAdapter.
        pullToRefreshAdapterViewBase.getRefreshableView().addHeaderView(headView);

        //尾部
        footView = LayoutInflater.from(this).inflate(R.layout.item_shopping_cart_disabled_goods, null);
        pullToRefreshAdapterViewBase.getRefreshableView().addFooterView(footView);
        // The footer starts hidden and onDataPrepare shows it only when a load finds unavailable
        // items.
        footView.setVisibility(View.GONE);

        disableGoodsListView=(ExactlyListView) footView.findViewById(R.id.elv_disabled_goods);
        disableGoodsAdapter = new DisableGoodsAdapter();
        disableGoodsListView.setAdapter(disableGoodsAdapter);
        disableGoodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer list has no header, so position indexes disableCartItemList directly.
                // DisableGoodsAdapter.getItem returns only the position.
                ShoppingCartGoodsInfoModel shoppingCartGoodsInfoModel = disableCartItemList.get(position);
                CartNavigator.startGoodsDetail(ShoppingCartActivity.this, NumberUtil.toInt(shoppingCartGoodsInfoModel.getLocalItemId()), NumberUtil.toInt(shoppingCartGoodsInfoModel.getItemType()));
            }
        });
        TextView clearDisableGoodsTv=(TextView)footView.findViewById(R.id.tv_clear_disable_goods);
        clearDisableGoodsTv.setOnClickListener(this);

        setFooter(new LinearLayout(this));
        initAdapter();
        pullToRefreshAdapterViewBase.getRefreshableView().setOnItemClickListener(this);
        findViewById(R.id.ll_full_checked).setOnClickListener(this);
        //全选/取消
        fullCheckedCb = (CheckBox) findViewById(R.id.cb_full_checked);
        //合计商品总价
        totalGoodsPriceTv=(TextView) findViewById(R.id.tv_total_goods_price);
        // Shows a zero total until setCheckChange or resetParams writes the real figure in the
        // same HTML format.
        totalGoodsPriceTv.setText(Html.fromHtml("合计：<font color='#f25d56'><B>￥0.00</B></font>"));
        totalGoodsPriceLL = (LinearLayout) findViewById(R.id.ll_total_goods_price);
        shoppingCartBtn = (TextView) findViewById(R.id.tv_shopping_cart_btn);
        shoppingCartBtn.setOnClickListener(this);
        shoppingCartLayoutLL=(LinearLayout) findViewById(R.id.ll_shopping_cart_layout);
        ((TextView)findViewById(R.id.empty_view_tv)).setText(Html.fromHtml("<font color='#444444' >购物车还是空的哦~</font><font color='#999999'><br><br>快去挑选几件喜欢的宝贝吧~</font>"));
        emptyViewRl = (RelativeLayout) findViewById(R.id.custom_empty_view);
        //省去的总额度
        tvSaveUpTotalPrice=(TextView) findViewById(R.id.tvSaveUpTotalPrice);
        ((ImageView)findViewById(R.id.empty_view_iv)).setImageResource(R.drawable.ic_cart);
    }

    private void initTitle() {
        TextView titleTv=(TextView) findViewById(R.id.tv_title);
        titleTv.setText("购物车");
        titleTv.setTextSize(20);
        findViewById(R.id.ibt_back).setOnClickListener(this);
        rightTv=(TextView) findViewById(R.id.tv_rightBtn);
        rightTv.setText("编辑");
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setTextSize(14);
        findViewById(R.id.tv_rightBtn).setOnClickListener(this);
    }


    /**
     * Inflates a new row on every call rather than reusing convertView, so each row's listeners
     * close over that row's own model and views. The stepper handlers send the new quantity to the
     * server through operatorModifiedNum, and the checkbox updates the model and recomputes the
     * bottom bar.
     */
    @Override
    public View onGetView(final int position, View convertView, ViewGroup parent) {
        View lsv = LayoutInflater.from(this).inflate(R.layout.item_shopping_cart_goods_info, null);
        final ShoppingCartGoodsInfoModel goodsInfo = (ShoppingCartGoodsInfoModel) adapter.getItem(position);
        LogUtil.debug(TAG, "model:" + goodsInfo.toString());

        ShoppingCartCouponModel[] couponList=goodsInfo.getCouponList();
        CheckBox selectedCb = (CheckBox) ViewHolderUtil.get(lsv, R.id.cb_goods_info_check_box);
        ImageView goodsPicIv = (ImageView) ViewHolderUtil.get(lsv, R.id.iv_goods_pic);
        TextView goodsTitleTv = (TextView) ViewHolderUtil.get(lsv, R.id.tv_goods_title);
        TextView goodsModelTv = (TextView) ViewHolderUtil.get(lsv, R.id.tv_goods_model);
        final TextView goodsPriceTv = (TextView) ViewHolderUtil.get(lsv, R.id.tv_goods_price);
        final TextView goodNumTv = (TextView) ViewHolderUtil.get(lsv, R.id.tv_goods_num);
        //编辑商品数量
        LinearLayout editGoodsNumLl = (LinearLayout) ViewHolderUtil.get(lsv, R.id.ll_edit_goods_num);
        ImageView reduceGoodNumIv = (ImageView) ViewHolderUtil.get(lsv, R.id.iv_goods_num_jian);
        final ImageView increaseGoodNumIv = (ImageView) ViewHolderUtil.get(lsv, R.id.iv_goods_num_jia);
        final TextView editGoodsNumTv = (TextView) ViewHolderUtil.get(lsv, R.id.tv_edit_goods_num);
        //代金券列表
        ExactlyListView voucherListView=(ExactlyListView) ViewHolderUtil.get(lsv, R.id.elv_vouchers_list);
        TextView tvOverLayer=(TextView) ViewHolderUtil.get(lsv, R.id.tv_over_layer);
        final TextView tvLiimitNumTip=(TextView) ViewHolderUtil.get(lsv, R.id.tvLiimitNumTip);
        LinearLayout goodsInfoLl=(LinearLayout) ViewHolderUtil.get(lsv, R.id.ll_shopping_cart_goods_info);

        //默认点击编辑商品数量控件时什么都不执行
        editGoodsNumLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Opens the goods detail inside the chosen store; an empty storeId is passed through
        // NumberUtil.toInt like in every cart request.
        goodsInfoLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CartNavigator.startGoodsDetailInStore(ShoppingCartActivity.this,NumberUtil.toInt(goodsInfo.getLocalItemId()),NumberUtil.toInt(goodsInfo.getItemType()),NumberUtil.toInt(storeId));
            }
        });
        //代金券列表
        ShoppingCartVoucherListAdapter voucherListAdapter=new ShoppingCartVoucherListAdapter(couponList);
        voucherListView.setAdapter(voucherListAdapter);
        //限购
        if(goodsInfo.getLimitItemNum()>0){
            //显示限购数量提示
            StringUtil.setText(tvLiimitNumTip,String.format("限购%s件",goodsInfo.getLimitItemNum()));
            //购物车中的数量达到限购数量时，显示限购提示
            if(NumberUtil.toInt(goodsInfo.getItemNum())>=goodsInfo.getLimitItemNum()){
                tvLiimitNumTip.setVisibility(View.VISIBLE);
            }
        }
        //强制库存仓显示
        if(NumberUtil.toInt(goodsInfo.getStoreCount()) < NumberUtil.toInt(goodsInfo.getItemNum())){
            tvOverLayer.setVisibility(View.VISIBLE);
            tvOverLayer.setText("仅剩"+goodsInfo.getStoreCount()+"件");
        }else{
            tvOverLayer.setVisibility(View.GONE);
        }
        //处于正常模式时
        if(!isEdit){
            editGoodsNumLl.setVisibility(View.GONE);
            goodNumTv.setVisibility(View.VISIBLE);
        }else {//处于编辑模式时
            editGoodsNumLl.setVisibility(View.VISIBLE);
            goodNumTv.setVisibility(View.GONE);
        }
        //是否已选
        if(goodsInfo.getIsChecked()){
            selectedCb.setChecked(true);
        }else{
            selectedCb.setChecked(false);
        }
        //商品图片
        if(!StringUtil.isEmpty(goodsInfo.getPicUrl()))
            ImageLoader.getInstance().displayImage(goodsInfo.getPicUrl(), goodsPicIv, goodsOptions);
        //商品标题
        if(!StringUtil.isEmpty(goodsInfo.getTitle()))
            goodsTitleTv.setText(goodsInfo.getTitle());
        //商品展示模式
        if(!StringUtil.isEmpty(goodsInfo.getSkuProperty())){
            goodsModelTv.setText(goodsInfo.getSkuProperty());
            LogUtil.debug(TAG, "goodsModel:" + goodsModelTv);
        }
        //商品售价
        if(!StringUtil.isEmpty(goodsInfo.getMemberPrice()))
            goodsPriceTv.setText("￥" + goodsInfo.getMemberPrice());
        //商品数量
        if(!StringUtil.isEmpty(goodsInfo.getItemNum()))
            goodNumTv.setText("X" + goodsInfo.getItemNum());
        // The stepper shows the bare number because both stepper handlers parse this text back as
        // the starting count for the next tap.
        if(!StringUtil.isEmpty(goodsInfo.getItemNum()))
            editGoodsNumTv.setText(goodsInfo.getItemNum()+"");


        // A user toggle updates the model first, because setCheckChange reads isChecked from every
        // model to rebuild the count and totals.
        selectedCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                goodsInfo.setIsChecked(isChecked);
                setCheckChange();
                if(isChecked) {
                    goodSettleList.add(goodsInfo);
                } else {
                    goodSettleList.remove(goodsInfo);
                }
            }
        });

        //编辑减去商品数量
        reduceGoodNumIv.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                 // Starts from this row's stepper text, stored in the
                                                 // shared itemNum field; text "4" becomes 3. With
                                                 // limit 3 that reach shows the limit tip; text "1"
                                                 // becomes 0, which only raises a toast and sends
                                                 // nothing.
                                                 itemNum=NumberUtil.toInt(editGoodsNumTv.getText().toString());
                                                 itemNum--;
                                                 //限购时提示
                                                 if(goodsInfo.getLimitItemNum()!=0&& itemNum == goodsInfo.getLimitItemNum()){
                                                    //刷新上来时对限购显示提示条
                                                    StringUtil.setText(tvLiimitNumTip,String.format("限购%s件",goodsInfo.getLimitItemNum()));
                                                    tvLiimitNumTip.setVisibility(View.VISIBLE);
                                                 }
                                                 if (itemNum > 0) {
                                                        operatorModifiedNum(itemNum, goodsInfo, goodsPriceTv, editGoodsNumTv);
                                                    } else {
                                                        ToastUtil.showToastLong(ShoppingCartActivity.this, "亲，宝贝不能再减了哦");
                                                    }
                                                }
                                            });
        //编辑增加商品数量
        increaseGoodNumIv.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     // The limit is checked against the count before the
                                                     // tap: with limit 3, text "3" only toasts, while
                                                     // text "2" becomes 3, equals the limit, shows the
                                                     // tip and sends 3 to the server. A limit of 0 means
                                                     // no limit and skips the check.
                                                     itemNum=NumberUtil.toInt(editGoodsNumTv.getText().toString());
                                                     //判断该商品是否有限购条件,itemNum为点击前的商品数量
                                                     if(goodsInfo.getLimitItemNum()!=0&&itemNum>=goodsInfo.getLimitItemNum()){
                                                        ToastUtil.showToast(ShoppingCartActivity.this, "已达到限购数量，不能购买更多了哦");
                                                     }else{
                                                            itemNum++;
                                                            //当用户购买的商品数达到限购时修改提示
                                                            if(itemNum==goodsInfo.getLimitItemNum()){
                                                                //刷新上来时对限购显示提示条
                                                                StringUtil.setText(tvLiimitNumTip,String.format("限购%s件",goodsInfo.getLimitItemNum()));
                                                                tvLiimitNumTip.setVisibility(View.VISIBLE);
                                                            }
                                                            if (itemNum > 0) {
                                                                operatorModifiedNum(itemNum, goodsInfo, goodsPriceTv, editGoodsNumTv);
                                                            } else {
                                                                ToastUtil.showToastLong(ShoppingCartActivity.this, "亲，该商品不能购买更多了");
                                                            }
                                                      }
                                                      }
                                                  }
        );
        return lsv;
    }

    /**
     * Sends one cart line's new quantity; the stepper text changes only when the server succeeds
     * and returns a count from 1 to the returned storeCount. For example, returned itemNum 4 with
     * storeCount 5 shows "4", while itemNum 6 with storeCount 5 toasts and leaves the text
     * unchanged.
     */
    private void operatorModifiedNum(final int num, final ShoppingCartGoodsInfoModel model,
                                     final TextView goodsPriceTv, final TextView goodsNumTv) {
        ApiClient.getInstance().modifyCartItemNum(""+AppContext.CustomerInfoHolder.getCustomerId(), model.getItemCartId(), ""+ num, NumberUtil.toInt(storeId), new JsonCallback(this) {
            @Override
            public void onResult(JSONObject response) {
                JsonResponse r = new JsonResponse(response);
                String code=response.optString("Code");
                // The result is parsed before the status is checked because the stock-shortage
                // branch also reads storeCount and itemCartId from it.
                ShoppingCartGoodsInfoModel shoppingCartGoodsInfoModel
                        =new JsonParser<ShoppingCartGoodsInfoModel>().fromJson(r.getResult(),ShoppingCartGoodsInfoModel.class);
                if (r.isSuccess()) {//提交成功，更新价格和数量
                    // Runs before the count update so a promotion that has ended is reflected in
                    // both the row price and the model used for totals.
                    setModifiedNumPromotionState(goodsPriceTv,model,shoppingCartGoodsInfoModel);
                    if(!StringUtil.isEmpty(shoppingCartGoodsInfoModel.getItemNum())) {
                        //库存数量大于调整后得商品数量
                        if(NumberUtil.toInt(shoppingCartGoodsInfoModel.getItemNum())>0 &&NumberUtil.toInt(shoppingCartGoodsInfoModel.getItemNum())<=NumberUtil.toInt(shoppingCartGoodsInfoModel.getStoreCount())) {
                            goodsNumTv.setText(shoppingCartGoodsInfoModel.getItemNum());
                        }else {
                            ToastUtil.showToastLong(ShoppingCartActivity.this, "亲，该商品不能购买更多了");
                        }

                    }
                }else if(r.isStockShortage()){//库存不足
                    if(NumberUtil.toInt(shoppingCartGoodsInfoModel.getStoreCount())>0){
                        updateCartItemCount(shoppingCartGoodsInfoModel.getItemCartId(), NumberUtil.toInt(shoppingCartGoodsInfoModel.getStoreCount()));
                        ToastUtil.showToastLong(ShoppingCartActivity.this, "亲，该商品库存不足");
                    }else{
                        ToastUtil.showToastLong(ShoppingCartActivity.this, "亲，该商品已失效");
                        resetData();
                    }
                }else if(code.equals("002")){
                    ToastUtil.showToastLong(ShoppingCartActivity.this, "亲，该商品已失效");
                    resetData();
                }
            }
            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    //更新价格
    private void setModifiedNumPromotionState(TextView goodsPriceTv,ShoppingCartGoodsInfoModel oldModel, ShoppingCartGoodsInfoModel newModel) {
        //当购物车商品状态由原有的有限时折扣变为原销售价时，提示信息
        if(oldModel.getIsPromotion()==1&&newModel.getIsPromotion()==0&&!StringUtil.isEmpty(newModel.getMemberPrice())){
            StringUtil.setText(goodsPriceTv,"￥" + newModel.getMemberPrice());
            oldModel.setMemberPrice(newModel.getMemberPrice());
            oldModel.setIsPromotion(0);
            ToastUtil.showToast(this,"该商品的限时折扣已失效");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Re-applies the title button text for the current mode before handling the select-all
            // tap on the surrounding layout.
            case R.id.ll_full_checked:
                if (isEdit) {
                    rightTv.setText("完成");
                } else {
                    rightTv.setText("编辑");
                }
                //全选/取消全选
                if (fullCheckedCb.isChecked()) {
                    isFullChecked = false;
                    fullCheckedCb.setChecked(false);
                    for (int i = 0; i < adapter.getCount(); i++) {
                        ShoppingCartGoodsInfoModel shoppingCartGoodsInfoModel = (ShoppingCartGoodsInfoModel) adapter.getItem(i);
                        shoppingCartGoodsInfoModel.setIsChecked(false);
                    }
                } else {
                    isFullChecked = true;
                    fullCheckedCb.setChecked(true);
                    for (int i = 0; i < adapter.getCount(); i++) {
                        ShoppingCartGoodsInfoModel shoppingCartGoodsInfoModel = (ShoppingCartGoodsInfoModel) adapter.getItem(i);
                        shoppingCartGoodsInfoModel.setIsChecked(true);
                    }
                }
                LogUtil.debug(TAG, "fullCheckedCb.isChecked():" + fullCheckedCb.isChecked());
                LogUtil.debug(TAG, "isFullChecked:" + isFullChecked);
                flag = 2;
                // The broadcast handler writes isFullChecked into each model again and redraws the
                // rows so their checkboxes follow; setCheckChange below updates the count, totals
                // and select-all box immediately.
                Intent intent = new Intent();
                intent.setAction("CHECKBOX_IS_FULL_CHECKED");
                sendBroadcast(intent);
                setCheckChange();
                break;
            // One button serves two modes: in edit mode it deletes the checked lines, otherwise it
            // checks them out. Both depend on itemCheckedCount.
            case R.id.tv_shopping_cart_btn:
                // Deletion asks for confirmation first; the count here was last computed by
                // setCheckChange or zeroed by resetParams.
                if(isEdit){
                    if(itemCheckedCount==0) {
                        ToastUtil.showToastLong(this, "请选择要删除的商品哦~");
                    }else{
                        showDelShoppingCartItemDialog();
                    }
                    LogUtil.debug(TAG, "cartItemList.size():" + cartItemList.size());
                }else {
                    if(itemCheckedCount==0)//未选择任何商品
                        ToastUtil.showToastLong(this,"请选择要结算的商品哦~");
                    else
                        submitShoppingCartCalc();
                }
                break;
            // Deletes every unavailable item in one request, regardless of selection.
            case R.id.tv_clear_disable_goods:
                clearDisabledGoods();
                break;
            case R.id.ll_shopping_cart_head_shop:
                // Opens the shop home page for businessId with fixed empty and default arguments.
                CartNavigator.startShopHome(this, NumberUtil.toInt(businessId), "", false, 0);
                break;
            case R.id.ibt_back:
                finishAnimation();
                break;
            case R.id.tv_rightBtn:
                // Entering edit mode hides the total, relabels the bottom button as delete and
                // drops isFullChecked; leaving it restores the total and checkout label and calls
                // resetData, which clears the selection and reloads the cart.
                if (!isEdit) {//正常模式,点击Right按钮：1、切换到编辑模式，2、编辑变为完成
                    rightTv.setText("完成");
                    isEdit = true;
                    flag = 1;
                    totalGoodsPriceLL.setVisibility(View.INVISIBLE);
                    shoppingCartBtn.setText("删除");
                    isFullChecked = false;
                } else {// 编辑模式，点击right按钮,切换到普通模式，完成变为编辑
                    rightTv.setText("编辑");
                    isEdit = false;
                    flag = 1;
                    totalGoodsPriceLL.setVisibility(View.VISIBLE);
                    shoppingCartBtn.setText("去结算");
                    resetData();
                }
                // The select-all box is set from isFullChecked, which is false after entering edit
                // mode.
                if (isFullChecked) {
                    fullCheckedCb.setChecked(true);
                } else {
                    fullCheckedCb.setChecked(false);
                }
                // Sent to this activity so onReceiveBroadCast redraws the rows with or without
                // their steppers.
                Intent editIntent = new Intent();
                editIntent.setAction("EDIT_OR_SAVE_SHOPPING_CART_GOODS_INGO");
                sendBroadcast(editIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Joins the ids of all unavailable items with commas and none after the last: ids a, b and c
     * give "a,b,c", and a single id is sent alone.
     */
    private void clearDisabledGoods() {
        StringBuffer clearDisableGoodsBuffer = new StringBuffer();
        for (int i = 0; i < disableCartItemList.size(); i++) {
            clearDisableGoodsBuffer.append(disableCartItemList.get(i).getItemCartId());
            if(disableCartItemList.size()>1&&i<disableCartItemList.size()-1){
                clearDisableGoodsBuffer.append(",");
            }
        }
        LogUtil.debug(TAG, clearDisableGoodsBuffer.toString());
        deleteShoppingCartItem(clearDisableGoodsBuffer.toString());
    }

    //删除购物车中选择的商品
    private void showDelShoppingCartItemDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        // Content is set after show(), because AlertDialog installs its own layout when first
        // shown and would replace content set earlier.
        dialog.setContentView(R.layout.dialog_confirm_and_cancel);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        window.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                LogUtil.debug(TAG,"itemCheckedCount:"+itemCheckedCount);
                // The ids are collected when the user confirms, so the request matches the
                // checkboxes at that moment.
                deleteShoppingCartItem(getSelectItem());
            }
        });
    }

    /**
     * cartId may hold several comma-separated ids. On success the cart reloads, the select-all box
     * clears and ACTION_REFRESH_SHOP_CAR_NUM is broadcast so cart counts elsewhere can refresh; an
     * unsuccessful reply changes nothing on screen.
     */
    private void deleteShoppingCartItem(String cartId) {
        ApiClient.getInstance().deleteCartItems("" + AppContext.CustomerInfoHolder.getCustomerId(), cartId, new JsonCallback(this) {
                @Override
                public void onResult(JSONObject response) {
                    JsonResponse r = new JsonResponse(response);
                    if (r.isSuccess()) {
                        resetData();
                        fullCheckedCb.setChecked(false);
                        //发送广播刷新购物车数量
                        Intent intent = new Intent();
                        intent.setAction("ACTION_REFRESH_SHOP_CAR_NUM");
                        sendBroadcast(intent);
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtil.showErrorToast(ShoppingCartActivity.this);
                // Ends the loading state after a network error, so the list does not stay in
                // refresh mode.
                executeOnLoadFinish();
            }
        });
    }

    @Override
    protected void onDataPrepare(final boolean isRecover) {
        // No request is made when nobody is logged in, so the list keeps whatever it showed
        // before.
        if (AppContext.isLogin()) {
            ApiClient.getInstance().getShoppingCart("" + AppContext.CustomerInfoHolder.getCustomerId(), businessId,NumberUtil.toInt(storeId), new JsonCallback(this) {

                @Override
                public void onResult(JsonResponse response) {
                    // All three lists are emptied at the start of each reply so that a reload
                    // replaces their contents instead of adding to them.
                    disableCartItemList.clear();
                    cartItemList.clear();
                    disableCanEditCartItemList.clear();
                    try {
                        List<ShoppingCartGoodsInfoModel> shoppingCartGoodsInfoModels =
                                new JsonParser<ShoppingCartGoodsInfoModel>().fromJsonList(
                                        response.getString("cartItemList"),
                                        ShoppingCartGoodsInfoModel.class
                                );
                        //店铺名
                        if (!StringUtil.isEmpty(response.getString("businessName"))) {
                            shopNameTv.setText(response.getString("businessName"));
                        }

                        // The bottom bar is shown when the reply lists any item, even if every
                        // item turns out to be unavailable.
                        if (!CollectionUtil.isEmpty(shoppingCartGoodsInfoModels)) {
                            shoppingCartLayoutLL.setVisibility(View.VISIBLE);
                        } else {
                            shoppingCartLayoutLL.setVisibility(View.GONE);
                        }
                        //分离有效商品与失效商品
                        for(ShoppingCartGoodsInfoModel model : shoppingCartGoodsInfoModels){
                            //失效商品
                            if(NumberUtil.toInt(model.getStoreCount())==0||NumberUtil.toInt(model.getOnSale())==0){
                                disableCartItemList.add(model);
                            }else { //有效商品
                                //购买数量大于库存或超过限购数量的商品另外记录，仍可编辑
                                if(NumberUtil.toInt(model.getStoreCount())<NumberUtil.toInt(model.getItemNum())){
                                    model.setDisabledType(1);
                                    disableCanEditCartItemList.add(model);
                                }else{
                                    //购买数量大于限购数量
                                    if(model.getLimitItemNum()!=0 && NumberUtil.toInt(model.getItemNum()) > model.getLimitItemNum()){
                                        //标记为超出限购数量
                                        model.setDisabledType(3);
                                        disableCanEditCartItemList.add(model);
                                    }
                                }
                                cartItemList.add(model);
                            }
                        }

                        //尾-失效商品
                        if (disableCartItemList.size() > 0) {
                            footView.setVisibility(View.VISIBLE);
                        } else {
                            footView.setVisibility(View.GONE);
                        }


                        //头尾-是否需要头尾
                        if(disableCartItemList.size()<=0&&cartItemList.size()<=0){
                            setShowHeadViewOrFootView(false);
                        }else{
                            setShowHeadViewOrFootView(true);
                        }

                        disableGoodsAdapter.notifyDataSetChanged();

                        //列表只显示有效商品
                        executeOnLoadDataSuccess(cartItemList, cartItemList.size(),isRecover);
                        //购物车为空时隐藏右上角按钮
                        if (emptyViewRl.getVisibility() == View.VISIBLE) {
                            rightTv.setVisibility(View.GONE);
                        } else {
                            rightTv.setVisibility(View.VISIBLE);
                        }
                        isFirstLoading = false;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        executeOnLoadFinish();
                    }
                }

                @Override
                public void onError(int rCode) {
                }

                @Override
                public void onFailure(JsonResponse response) {
                    // A failed reply ends the loading state; onError above leaves the screen as it
                    // is.
                    executeOnLoadFinish();
                }
            });
        }
    }

    /**
     * Walks every adapter row, adding memberPrice times itemNum and itemSaveAmount times itemNum
     * for each checked one, each rounded to two decimals first. For example, price "12.50" and
     * quantity "3" add 37.50, and saving "1.20" adds 3.60. The select-all box is checked only when
     * every row is checked, so with zero rows 0 equals 0 and the box is checked.
     */
    private void setCheckChange() {
        itemCheckedCount = 0;
        saveUpTotalPrice = 0;
        totalGoodsPrice = 0;
        itemCartIdsList.clear();
        //循环，找出选中的商品
        for (int i = 0; i < adapter.getCount(); i++) {
            ShoppingCartGoodsInfoModel shoppingCartGoodsInfoModel = (ShoppingCartGoodsInfoModel) adapter.getItem(i);
            if (shoppingCartGoodsInfoModel.getIsChecked()) {
                itemCartIdsList.add(shoppingCartGoodsInfoModel.getItemCartId());
                saveUpTotalPrice=saveUpTotalPrice+NumberUtil.toDouble(df.format(NumberUtil.toDouble(shoppingCartGoodsInfoModel.getItemSaveAmount())*NumberUtil.toInt(shoppingCartGoodsInfoModel.getItemNum())));
                totalGoodsPrice =totalGoodsPrice+ NumberUtil.toDouble(df.format(NumberUtil.toDouble(shoppingCartGoodsInfoModel.getMemberPrice()) * NumberUtil.toInt(shoppingCartGoodsInfoModel.getItemNum())));
                itemCheckedCount++;
            }
        }
        if(itemCheckedCount==adapter.getCount()){
            fullCheckedCb.setChecked(true);
        }else {
            fullCheckedCb.setChecked(false);
        }
        // Both labels always use two decimals, matching the format written by resetParams and
        // initView.
        totalGoodsPriceTv.setText(Html.fromHtml("合计：<font color='#f25d56'><B>￥" + df.format(totalGoodsPrice)+ "</B></font>"));
        tvSaveUpTotalPrice.setText("已省￥"+df.format(saveUpTotalPrice));
    }


    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        super.onReceiveBroadCast(context, intent);
        String action = intent.getAction();
        //去编辑或者保存购物车中选中的商品
        if ("EDIT_OR_SAVE_SHOPPING_CART_GOODS_INGO".equals(action)) {
            adapter.notifyDataSetChanged();
            //点击全选时同步列表中各商品的选中状态
        } else if ("CHECKBOX_IS_FULL_CHECKED".equals(action)) {
            // Writes isFullChecked into every model before the redraw so the row checkboxes show
            // the select-all choice.
            for (int i = 0; i < adapter.getCount(); i++) {
                ShoppingCartGoodsInfoModel shoppingCartGoodsInfoModel = (ShoppingCartGoodsInfoModel) adapter.getItem(i);
                shoppingCartGoodsInfoModel.setIsChecked(isFullChecked);
            }
            adapter.notifyDataSetChanged();
        } else if ("REFRESH_SHOPPING_CART".equals(action)) {
            // Clears the select-all flag and total before getData(true) reloads the cart from the
            // server.
            isFullChecked = false;
            totalGoodsPrice = 0;
            getData(true);
            adapter.notifyDataSetChanged();
        }
    }

    //获取选择的商品cartItemId
    private String getSelectItem(){
        // Also rebuilds goodSettleList from the checked models, which the checkout callback reads.
        // The trailing comma is dropped. With nothing checked, the result is an empty string.
        String cartItemIds = "";
        goodSettleList.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            ShoppingCartGoodsInfoModel shoppingCartGoodsInfoModel = (ShoppingCartGoodsInfoModel) adapter.getItem(i);
            if (shoppingCartGoodsInfoModel.getIsChecked()) {
                cartItemIds += shoppingCartGoodsInfoModel.getItemCartId() + ",";
                goodSettleList.add(shoppingCartGoodsInfoModel);
            }
        }
        // Drops only the final comma: checked ids "11" and "12" build "11,12," and return "11,12".
        return cartItemIds.replaceAll(",$", "");
    }

    //判断商品库存是否够，如果不够提示，重新加载数据
    public void submitShoppingCartCalc() {
        // getSelectItem runs as an argument before the request is sent, so goodSettleList already
        // holds the checked models when the success callback reads it.
        ApiClient.getInstance().submitCartItems(""+AppContext.CustomerInfoHolder.getCustomerId(), getSelectItem(), NumberUtil.toInt(storeId), new JsonCallback(this) {
            @Override
            public void onResult(JSONObject response) {
                LogUtil.debug(TAG, "response:" + response.toString());
                String code=response.optString("Code");
                ShoppingCartAnalysis shoppingCartAnalysis=new ShoppingCartAnalysis(response);
                if (shoppingCartAnalysis.isSuccess()) {//跳转订单确认页面
                    // itemType from the reply goes to both the parameter string and the order
                    // confirmation screen.
                    String checkParams=getOrderCheckParams(goodSettleList, shoppingCartAnalysis.getItemType());
                    CartNavigator.startOrderConfirm(ShoppingCartActivity.this,checkParams, shoppingCartAnalysis.getItemType());
                } else {//当前订单不能进订单确认界面[查看库存不足的商品]
                    try {
                        JsonResponse r = new JsonResponse(response);
                        List<ShoppingCartGoodsInfoModel> goodsList = new JsonParser<ShoppingCartGoodsInfoModel>().fromJsonList(r.getString("cartItemList"), ShoppingCartGoodsInfoModel.class);
                        // The explanatory dialog is built only when the reply lists goods;
                        // otherwise a rejected checkout shows nothing.
                        if (!CollectionUtil.isEmpty(goodsList)) {
                            //提示商品的个数,当有商品信息错误或者不存在时，返回相应的错误码确定是哪种情况的错误
                            ShopCartDisabledProDialog shopCartDisabledProDialog = new ShopCartDisabledProDialog(ShoppingCartActivity.this);
                            // Code "002": goods whose onSale is present and equals 0 get
                            // disabledType 2 for the dialog.
                            if(code.equals("002"))
                            {
                                for (int i = 0; i < goodsList.size(); i++) {
                                    ShoppingCartGoodsInfoModel shoppingCartGoodsInfoModel = goodsList.get(i);
                                    if(!StringUtil.isEmpty(shoppingCartGoodsInfoModel.getOnSale())&&Integer.parseInt(shoppingCartGoodsInfoModel.getOnSale())==0){
                                        shoppingCartGoodsInfoModel.setDisabledType(2);
                                    }
                                }
                            }
                            // Code "001": storeCount 2 with itemNum 5 gets disabledType 1 and the
                            // line is cut down to 2, and that reply reloads the cart; storeCount 0
                            // gets type 1 without an update. Goods within stock get type 3 when
                            // the server flags them as over the limit.
                            if(code.equals("001")){//库存不足时强制设置DisabledType=1
                                for (int i = 0; i < goodsList.size(); i++) {
                                    ShoppingCartGoodsInfoModel shoppingCartGoodsInfoModel = goodsList.get(i);
                                    if(NumberUtil.toInt(shoppingCartGoodsInfoModel.getStoreCount())<NumberUtil.toInt(shoppingCartGoodsInfoModel.getItemNum())){
                                        shoppingCartGoodsInfoModel.setDisabledType(1);
                                        if(NumberUtil.toInt(shoppingCartGoodsInfoModel.getStoreCount())>0)
                                            updateCartItemCount(shoppingCartGoodsInfoModel.getItemCartId(), NumberUtil.toInt(shoppingCartGoodsInfoModel.getStoreCount()));
                                    }else{
                                        if(shoppingCartGoodsInfoModel.getIsOverLimitItemNum()==1){
                                            shoppingCartGoodsInfoModel.setDisabledType(3);
                                        }
                                    }
                                }
                            }else if(code.equals("003"))
                            {
                                // Code "003": every listed item gets type 4 under a price-change
                                // title and tip type 2, and is also appended to
                                // disableCanEditCartItemList.
                                shopCartDisabledProDialog.setTitle("部分商品金额有变化");
                                shopCartDisabledProDialog.setTipType(2);
                                for (int i = 0; i < goodsList.size(); i++) {
                                    ShoppingCartGoodsInfoModel shoppingCartGoodsInfoModel = goodsList.get(i);
                                    shoppingCartGoodsInfoModel.setDisabledType(4);
                                    disableCanEditCartItemList.add(shoppingCartGoodsInfoModel);
                                }
                            }

                            // Confirming the dialog clears the selection and reloads, so the cart
                            // reflects the server's corrections.
                            shopCartDisabledProDialog.setISureListener(new ShopCartDisabledProDialog.ISureListener()
                            {
                                @Override
                                public void sure() {
                                    resetData();
                                }
                            });
                            shopCartDisabledProDialog.setData(goodsList);
                            shopCartDisabledProDialog.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    /**
     * Sets one cart line to num; any reply, successful or not, reloads the cart through resetData,
     * and network errors are ignored.
     */
    private void updateCartItemCount(String cartItemId,int num){
        ApiClient.getInstance().modifyCartItemNum(""+AppContext.CustomerInfoHolder.getCustomerId(), cartItemId, num+"",NumberUtil.toInt(storeId), new JsonCallback(this) {
            @Override
            public void onResult(JsonResponse r) {
                resetData();
            }

            @Override
            public void onError(int rCode) {

            }
        });
    }

    /**
     * Builds numbered form parameters from the settle list. Ids a and b give
     * "storeCartItems[0].cartItemId=a&storeCartItems[0].checked=true&storeCartItems[1].cartItemId=b&storeCartItems[1].checked=true",
     * with "&tmallShopId=" plus businessId appended when shopType is 1. An empty list gives an
     * empty string.
     */
    private String getOrderCheckParams(List<ShoppingCartGoodsInfoModel> products,int shopType){
        StringBuffer orderParamsBuffer = new StringBuffer();
        if (!CollectionUtil.isEmpty(products)) {
            for (int i = 0; i < products.size(); i++) {
                if(i>0){
                    orderParamsBuffer.append(String.format("&"));
                }
                orderParamsBuffer.append(String.format("storeCartItems["+i+"].cartItemId=%s","" + products.get(i).getItemCartId()));
                orderParamsBuffer.append(String.format("&storeCartItems["+i+"].checked=true"));
            }
            if(shopType==1){
                orderParamsBuffer.append(String.format("&tmallShopId="+businessId));
            }
        }
        return orderParamsBuffer.toString();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // The counters and totals are cleared before the base class starts the reload, so the
        // bottom bar does not show figures from the old models.
        resetParams();
        super.onPullDownToRefresh(refreshView);
    }

    /**
     * Changes only the derived selection state and the bottom-bar text; the models' isChecked
     * flags are not touched here.
     */
    private void resetParams(){
        isFullChecked = false;
        totalGoodsPrice = 0;
        saveUpTotalPrice=0;
        StringUtil.setText(tvSaveUpTotalPrice, "已省￥" + df.format(saveUpTotalPrice));
        totalGoodsPriceTv.setText(Html.fromHtml("合计：<font color='#f25d56'><B>￥" + df.format(totalGoodsPrice) + "</B></font>"));
        itemCartIdsList.clear();
        itemCheckedCount = 0;
        fullCheckedCb.setChecked(false);
    }

    /**
     * Clears the selection state first, then requests fresh data and redraws the current rows
     * while the reply is pending.
     */
    private void resetData(){
        resetParams();
        getData(true);
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Skipped until the first load has been parsed; after that, every return to this screen
        // clears the selection and reloads the cart.
        if (!isFirstLoading)
            resetData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending ApiClient requests tied to this activity, whose callbacks would
        // otherwise write to its views.
        ApiClient.getInstance().cancelRequests(this);
    }

    /**
     * Backs the footer list of unavailable goods straight from disableCartItemList; getItem
     * returns the position, not the model, which is why the click listener reads the list itself.
     */
    private  class  DisableGoodsAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return CollectionUtil.isEmpty(disableCartItemList) ? 0 : disableCartItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when one is given and fills in every view again below.
            if(null==convertView){
                convertView = LayoutInflater.from(ShoppingCartActivity.this).inflate(R.layout.item_shopping_cart_disabled_goods_info, null);
            }
            ShoppingCartGoodsInfoModel disModel = disableCartItemList.get(position);
            LogUtil.debug(TAG,"disModel:"+disModel.toString());

            ImageView goodsImgIv=(ImageView) ViewHolderUtil.get(convertView, R.id.iv_disable_goods_pic);
            TextView goodsTitleTv=(TextView)ViewHolderUtil.get(convertView, R.id.tv_disable_goods_title);
            TextView goodsModelTv=(TextView)ViewHolderUtil.get(convertView, R.id.tv_disable_goods_model);
            //加载商品图片
            if(!StringUtil.isEmpty(disModel.getPicUrl()))
                ImageLoader.getInstance().displayImage(disModel.getPicUrl(), goodsImgIv, goodsOptions);
            //商品标题
            if(!StringUtil.isEmpty(disModel.getTitle()))
                goodsTitleTv.setText(disModel.getTitle());
            //商品类型
            if(!StringUtil.isEmpty(disModel.getSkuProperty()))
                goodsModelTv.setText(disModel.getSkuProperty());
            else
                goodsModelTv.setText("");
            return convertView;
        }
    }

    /**
     * Lists one row's coupons from the array given at construction; a null or empty array yields
     * no rows.
     */
    private class ShoppingCartVoucherListAdapter extends BaseAdapter{
        private ShoppingCartCouponModel[] couponList;
        public ShoppingCartVoucherListAdapter(ShoppingCartCouponModel[] couponList){
            this.couponList=couponList;
        }

        @Override
        public int getCount() {
            return (couponList==null||couponList.length==0)?0:couponList.length;
        }
        @Override
        public Object getItem(int position) {
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView==null){
                convertView = LayoutInflater.from(ShoppingCartActivity.this).inflate(R.layout.item_shopping_cart_voucher, null);
            }
            TextView vouchertTitleTv=(TextView)ViewHolderUtil.get(convertView, R.id.tv_voucher_title);
            TextView vouchertNumTv=(TextView)ViewHolderUtil.get(convertView, R.id.tv_voucher_num);
            // Each coupon shows its name and "X" plus its count, and each field is skipped when
            // empty.
            ShoppingCartCouponModel model=couponList[position];
            if(!StringUtil.isEmpty(model.getCouponName()))
                vouchertTitleTv.setText(model.getCouponName());
            if(!StringUtil.isEmpty(model.getCouponNum()))
                vouchertNumTv.setText("X"+model.getCouponNum());
            return convertView;
        }
    }
}
