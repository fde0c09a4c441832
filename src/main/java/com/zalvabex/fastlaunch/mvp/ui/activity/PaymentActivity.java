/*
 * Lets the user pay for one recharge item by Alipay or WeChat Pay. initData reads the item and the
 * payment channels from intent extras as JSON, and lists the channels. The pay button calls
 * createOrder, which posts the chosen channel and item to the server. A reply for channel id 1
 * goes to the Alipay SDK on a worker thread, whose result comes back through `handler`. A reply
 * for any other channel goes to the WeChat SDK, whose outcome is read in onResume from the
 * wepay_result_code preference. A confirmed payment is checked through PaymentPresenter before
 * pay_result_code is written and the screen closes.
 */
package com.zalvabex.fastlaunch.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.AuthTask;
import com.app.lib.base.BaseActivity;
import com.app.lib.mvp.MvpPresenter;
import com.app.lib.mvp.MvpView;
import com.app.lib.utils.Logger;
import com.app.lib.utils.ModelProvider;
import com.zalvabex.fastlaunch.R;
import com.zalvabex.fastlaunch.app.net.ApiCallback;
import com.zalvabex.fastlaunch.app.net.ApiClient;
import com.zalvabex.fastlaunch.app.net.EmptyUtils;
import com.zalvabex.fastlaunch.app.net.bean.AliPayBean;
import com.zalvabex.fastlaunch.app.net.bean.BaseBean;
import com.zalvabex.fastlaunch.app.net.bean.RechargeBean;
import com.zalvabex.fastlaunch.app.util.ConfigUtils;
import com.zalvabex.fastlaunch.app.view.ConfirmDialog;
import com.zalvabex.fastlaunch.mvp.model.entity.PayResult;
import com.zalvabex.fastlaunch.mvp.presenter.PaymentPresenter;
import com.zalvabex.fastlaunch.mvp.ui.adapter.PaymentListAdapter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付Activity
 */
public class PaymentActivity extends BaseActivity implements MvpView{

    @BindView(R.id.l8)
    public RecyclerView recyclerView;

    /**
     * Parsed from the recharge extra. createOrder sends its id, and startWechatPay serialises it.
     */
    private RechargeBean.RechargeItem rechargeItem;

    private List<RechargeBean.PaymentBean> paymentList;
    /**
     * Created only in showPayments when the list is non-empty. That is the same condition that
     * creates paymentListAdapter, so code reached through createOrder always finds it set.
     */
    private IWXAPI wxApi;
    private PaymentListAdapter paymentListAdapter;

    /**
     * The `what` value the Alipay worker thread uses for the messages it posts to `handler`.
     */
    private static final int SDK_PAY_FLAG = 1;

    private String wxPayData;

    /**
     * Set in onSuccess just before startAliPay, whose worker thread reads it.
     */
    protected String orderString;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ((PaymentPresenter) presenter).queryPaymentStatus(com.app.lib.mvp.Message.obtain(PaymentActivity.this));
                    } else {
                        // Any other status goes to showConfirmDialog. The dialog appears only when
                        // ConfigUtils.isShowPurchaseFail() is true, and its confirm button starts
                        // a new order.
                        showConfirmDialog();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public int getLayoutId(@Nullable Bundle bundle) {
        return R.layout.ax;
    }

    @Override
    public void initData(@Nullable Bundle bundle) {
        // With no extras, nothing is shown and no adapter is created, so the pay button does
        // nothing.
        Bundle extra = this.getIntent().getExtras();
        if (extra != null) {
            String rechargeString = extra.getString("recharge");
            String paymentString = extra.getString("payment");

            // The recharge extra is a JSON object and the payment extra is a JSON array. fastjson
            // parses both into bean classes.
            rechargeItem = JSON.parseObject(rechargeString, RechargeBean.RechargeItem.class);

            TextView name = findViewById(R.id.p8);
            name.setText(rechargeItem.getName());

            TextView symbol = findViewById(R.id.ph);
            symbol.setText(rechargeItem.getSymbol());

            TextView cost = findViewById(R.id.p5);
            cost.setText(rechargeItem.getCost());

            paymentList = JSON.parseArray(paymentString, RechargeBean.PaymentBean.class);

            showPayments(this.paymentList);
        }
    }

    @Override
    @Nullable
    public MvpPresenter obtainPresenter() {
        return createPresenter();
    }

    @Nullable
    public PaymentPresenter createPresenter() {
        return new PaymentPresenter(ModelProvider.obtain(this));
    }

    private void showPayments(List<RechargeBean.PaymentBean> paymentList) {
        // A null or empty list creates neither wxApi nor the adapter. createOrder then returns
        // without sending anything.
        if (paymentList != null && paymentList.size() > 0) {
            wxApi = WXAPIFactory.createWXAPI(this, ConfigUtils.getWxAppId());
            recyclerView = findViewById(R.id.l8);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(OrientationHelper.VERTICAL);
            recyclerView.setLayoutManager(manager);
            paymentListAdapter = new PaymentListAdapter(this, paymentList);
            recyclerView.setAdapter(paymentListAdapter);
        } else {
            showMessage("获取支付渠道失败");
        }
    }

    public boolean isWechatInstalled() {
        // Reports through showMessage when the WeChat app is absent, and returns false so the
        // caller skips the payment.
        if (wxApi.isWXAppInstalled()) {
            return true;
        } else {
            showMessage("未安装微信");
            return false;
        }
    }

    @OnClick({R.id.f1, R.id.en})
    public void onClick(View view) {
        // f1 closes the screen. en starts a new order with the channel selected now.
        switch (view.getId()) {
            case R.id.f1:
                finish();
                break;
            case R.id.en:
                createOrder();
                break;
            default:
        }
    }

    private void startWechatPay(String payOrder) {
        // The app is registered before every request. The order JSON must carry partnerid,
        // prepayid, noncestr, timestamp, package and sign. If any key is missing, a JSONException
        // is printed and sendReq is never reached.
        wxApi.registerApp(ConfigUtils.getWxAppId());
        try {
            //解析下单返回的数据
            JSONObject json = new JSONObject(payOrder);
            PayReq req = new PayReq();
            //将微信支付需要的参数存入PayReq对象中
            req.appId = ConfigUtils.getWxAppId();
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.packageValue = json.getString("package");
            req.sign = json.getString("sign");
            // The request carries the whole recharge item, as JSON, in extData.
            req.extData = JSON.toJSONString(rechargeItem);

            wxApi.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleMessage(@NonNull com.app.lib.mvp.Message message) {
        Logger.logMessage(message);
        // For 1 and -1 the loading state is hidden, and -1 also shows message.str. For 2, the
        // screen finishes only when the presenter now reports VIP, after writing pay_result_code 1
        // to the default shared preferences. If the status check did not find VIP, the screen
        // stays open.
        switch (message.what) {
            case 1:
                hideLoading();
                break;
            case 2:
                if (((PaymentPresenter) presenter).isVip()) {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("pay_result_code", 1).apply();
                    this.finish();
                }
                break;
            case -1:
                hideLoading();
                ModelProvider.showText(message.str);
                break;
            default:
                break;
        }
    }

    @Override
    public void showMessage(@NonNull String message) {

    }

    private void showConfirmDialog() {
        if(ConfigUtils.isShowPurchaseFail()){
            new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    createOrder();
                }
            }).show();
        }
    }

    private void createOrder() {
        if (paymentListAdapter != null) {

            // The body holds the selected channel id and the item id. Channel 1 with item 5 gives
            // a body such as {"paymentId":1,"rechargeItemId":5}.
            Map<String, Object> map = new HashMap<>();
            map.put("paymentId", paymentListAdapter.getSelectedPaymentId());
            map.put("rechargeItemId", rechargeItem.getId());

            ApiCallback callback = new ApiCallback(new ApiCallback.ResultListener() {
                @Override
                public void onFailure(int code, String message) {
                    // Code -5 passes the server's message to showMessage. Code -2 and every other
                    // code are ignored.
                    if (code != -2) {
                        switch (code) {
                            case -5:
                                PaymentActivity.this.showMessage(message);
                                break;
                            default:
                        }
                    }
                }

                @Override
                public void onSuccess(BaseBean obj) {
                    // Empty data does nothing. The selection is read again here, not taken from
                    // the request. Changing the selection while the request is in flight therefore
                    // changes which SDK receives the reply.
                    if (EmptyUtils.isNotEmpty(obj.getData())) {
                        if (paymentListAdapter.getSelectedPaymentId() == 1) {
                            AliPayBean aliPayBean = JSON.parseObject(obj.getData(), AliPayBean.class);
                            orderString = aliPayBean.getOrderString();
                            startAliPay();
                        } else {
                            wxPayData = obj.getData();
                            if (isWechatInstalled()) {
                                startWechatPay(wxPayData);
                            }
                        }
                    }
                }
            });

            ApiClient.postAuthorized("https://api.app.example/order/createorder",
                    JSON.toJSONString(map),
                    callback);
        }
    }

    private void startAliPay() {
        // authV2 returns its result map only when the SDK flow ends, so it runs on a new thread.
        // The map returns through `handler` as SDK_PAY_FLAG. Every retry starts another thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                AuthTask task = new AuthTask(PaymentActivity.this);
                Map<String, String> result = task.authV2(orderString, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs when the screen first appears. With wepay_result_code at its default
        // of 0, nothing happens then.
        checkWechatPayResult();
    }

    private void checkWechatPayResult() {
        // 若支付失败则弹对话框
        int errorCode = PreferenceManager.getDefaultSharedPreferences(this).getInt("wepay_result_code", 0);
        // -1 is reset to 0 before the dialog opens, so one failure shows the dialog once. 1 starts
        // a payment-status query through the presenter.
        if (errorCode == -1) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("wepay_result_code", 0).apply();
            showConfirmDialog();
        } else if (errorCode == 1) {
            ((PaymentPresenter) presenter).queryPaymentStatus(com.app.lib.mvp.Message.obtain(this));
        }
    }

}
