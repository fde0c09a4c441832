/*
 * Shows membership plans and starts payment for the selected one. initData asks the presenter for
 * plans, and handleMessage case 4 stores the payment channels (creating the WeChat API) and fills
 * the list, which may open a lifetime-offer dialog. The buy button and the dialogs all go through
 * goToPayment, which either starts one-key login or opens PaymentActivity with the chosen plan and
 * channels as JSON. Alipay authorisation runs on a worker thread and reports back through
 * payHandler, while onResume picks up a stored payment flag and redraws the member status views
 * each time the screen returns.
 */
package com.zalvabex.fastlaunch.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alipay.sdk.app.AuthTask;
import com.app.lib.base.BaseActivity;
import com.app.lib.integration.ActivityHolder;
import com.app.lib.mvp.MvpPresenter;
import com.app.lib.mvp.MvpView;
import com.app.lib.utils.Logger;
import com.app.lib.utils.ModelProvider;
import com.blankj.utilcode.util.StringUtils;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zalvabex.fastlaunch.R;
import com.zalvabex.fastlaunch.app.net.ApiClient;
import com.zalvabex.fastlaunch.app.net.DisplayUtils;
import com.zalvabex.fastlaunch.app.net.NetworkUtils;
import com.zalvabex.fastlaunch.app.net.bean.RechargeBean;
import com.zalvabex.fastlaunch.app.util.ConfigUtils;
import com.zalvabex.fastlaunch.app.util.ToastUtils2;
import com.zalvabex.fastlaunch.app.view.ConfirmDialog;
import com.zalvabex.fastlaunch.app.view.CountdownDialog;
import com.zalvabex.fastlaunch.mvp.model.entity.PayResult;
import com.zalvabex.fastlaunch.mvp.presenter.VipPresenter;
import com.zalvabex.fastlaunch.mvp.ui.adapter.RechargeListAdapter;
import com.zalvabex.fastlaunch.mvp.utils.LoginUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VipActivity extends BaseActivity implements MvpView {

	/**
	 * A null context is ignored; otherwise "wepay_result_code" is reset to 0 before the screen is
	 * launched through ActivityHolder.
	 */
	public static void launchVip(Context context) {
		if (context == null) {
			return;
		}
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("wepay_result_code", 0).apply();
		Intent intent = new Intent(context, VipActivity.class);
		ActivityHolder.getInstance().launch(intent);
	}

	@BindView(R.id.io)
	ProgressBar progressBar;
	@BindView(R.id.la)
	RecyclerView rechargeList;
	@BindView(R.id.pn)
	TextView tvUserPhone;
	@BindView(R.id.pm)
	TextView tvUserId;
	@BindView(R.id.pr)
	TextView tvRechargeTitle;
	@BindView(R.id.g6)
	ImageView vipStatus;
	@BindView(R.id.pp)
	TextView vipExp;
	private List<RechargeBean.RechargeItem> rechargeItems;
	private List<RechargeBean.PaymentBean> paymentList;
	private RechargeListAdapter rechargeAdapter;
	/**
	 * Defaults to the first plan once the plans arrive; the adapter's selection and the lifetime
	 * dialog change it later.
	 */
	private String selectedRechargeId = "";
	private RechargeBean.RechargeItem selectedRecharge;
	private IWXAPI wxPayApi;
	/**
	 * Set only after a successful one-key login, so message 5 closes the auth activity only in
	 * that case.
	 */
	private boolean oneKeyLogin = false;
	private CountdownDialog lifetimeDialog;

	@Override
	public int getLayoutId(@Nullable Bundle savedInstanceState) {
		return R.layout.b4;
	}

	@Nullable
	@Override
	public MvpPresenter obtainPresenter() {
		return createPresenter();
	}

	@Nullable
	public VipPresenter createPresenter() {
		return new VipPresenter(ModelProvider.get(this));
	}

	/**
	 * Messages come from the presenter: -1 shows an error, 0 shows a dialog that ends the process,
	 * 1 and 2 start Alipay or WeChat payment with message.str, 3 closes the screen, 4 carries a
	 * RechargeBean, 5 closes the one-key login page, and 6 opens UserLogoutActivity in end-service
	 * mode.
	 */
	@Override
	public void handleMessage(@NonNull com.app.lib.mvp.Message message) {
		Logger.log(message);
		switch (message.what) {
			case -1:  // 错误信息
				hideLoading();
				ModelProvider.showMessage(message.str);
				break;
			case 0:
				showPayErrorDialog();
				break;
			case 1:
				authAlipay(message.str);
				break;
			case 2:    // 拉起微信支付
				// wxPayApi is created only in setPaymentList, so this path needs a non-empty
				// payment list from an earlier message 4.
				if (isWeChatInstalled()) {
					launchWechatPay(message.str);
				}
				break;
			case 3:
				finish();
				break;
			case 4:   // 刷新会员数据和状态
				hideLoading();
				if (message.obj != null) {
					RechargeBean rechargeInfo = (RechargeBean) message.obj;
					setPaymentList(rechargeInfo.getPaymentList());
					setRechargeItems(rechargeInfo.getRechargeItem());
				}
				break;
			case 5:   // 关闭一键登录Activity
				if (oneKeyLogin) {
					OneKeyLoginManager.getInstance().finishAuthActivity();
				}
				break;
			case 6:
				UserLogoutActivity.startEndService(this);
				break;
			default:
				break;
		}
	}

	@Override
	public void showMessage(@NonNull String errorMessage) {
		Logger.log(errorMessage);
	}

	@Override
	public void initData(@Nullable Bundle savedInstanceState) {
		tvRechargeTitle.setText(Html.fromHtml(getString(R.string.hr)));
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(RecyclerView.VERTICAL);
		rechargeList.setLayoutManager(layoutManager);
		requestRechargeData();
		ApiClient.sendEventLog("2005001", "付费页面展示");      // 付费页面展示，事件上报
	}

	// 停止loading动画
	@Override
	public void hideLoading() {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}

	/**************************************权益相关内容**************************************/
	private void setPaymentList(List<RechargeBean.PaymentBean> paymentList) {
		// On a null or empty list, paymentList keeps its old value (null on the first load), and
		// goToPayment then returns without doing anything.
		if (paymentList != null && paymentList.size() > 0) {
			wxPayApi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(VipActivity.this, ConfigUtils.getWxAppId());
			this.paymentList = paymentList;
		} else {
			showMessage("获取支付渠道失败");
		}
	}

	/**
	 * 设置权益内容
	 */
	private void setRechargeItems(List<RechargeBean.RechargeItem> items) {
		rechargeItems = items;
		if (rechargeItems != null && rechargeItems.size() > 0) {
			selectedRechargeId = rechargeItems.get(0).getId();
			selectedRecharge = rechargeItems.get(0);
			// The horizontal scroll bar is enabled only when there are more than three plans.
			rechargeList.setHorizontalScrollBarEnabled(rechargeItems.size() > 3);
		}
		rechargeAdapter = new RechargeListAdapter(VipActivity.this, rechargeItems);
		rechargeAdapter.setOnCostSelectListener(new RechargeListAdapter.OnCostSelectListener() {
			@Override
			public void onCostSelected(int position, String title) {
				selectedRechargeId = rechargeItems.get(position).getId();
				selectedRecharge = rechargeItems.get(position);
			}
		});
		rechargeList.setAdapter(rechargeAdapter);

		// A plan counts as lifetime when its day count, parsed as an integer, is at least 36500
		// (100 years of 365 days); the first such plan triggers the offer dialog once. getDays
		// must hold digits, since Integer.parseInt throws otherwise.
		for (RechargeBean.RechargeItem item : items) {
			if (Integer.parseInt(item.getDays()) >= 36500) {
				showLifetimeDialog();
				break;
			}
		}
	}

	private void requestRechargeData() {
		showLoading();
		((VipPresenter) presenter).loadRechargePlans(com.app.lib.mvp.Message.obtain(this));
	}

	/**
	 * 展示促销终身付费内容
	 */
	private void showLifetimeDialog() {
		if (!ConfigUtils.shouldShowVipDis()) {
			return;
		}
		if (!CountdownDialog.isEventActive(VipActivity.this)) {
			return;
		}
		if (((VipPresenter) presenter).isVip()) {
			return;
		}
		lifetimeDialog = new CountdownDialog(this);
		lifetimeDialog.setListener(new CountdownDialog.EventListener() {
			@Override
			public void onPrimaryClick() {
				// The primary button selects the first lifetime plan, overriding the current
				// choice, and then follows the normal payment path.
				for (RechargeBean.RechargeItem item : rechargeItems) {
					if (Integer.parseInt(item.getDays()) >= 36500) {
						selectedRecharge = item;
						selectedRechargeId = item.getId();
						break;
					}
				}
				goToPayment();
			}

			@Override
			public void onSecondaryClick() {
				// 不做处理
			}
		});
		lifetimeDialog.show();
	}

	/**
	 * 转向支付界面进行支付
	 */
	private void goToPayment() {
		// The order is: payment channels present, network available, then the event log; only
		// after these checks does login or payment start.
		if (paymentList == null) {      // 如果没拿到权益的支付通道
			return;
		}
		if (!NetworkUtils.isNetworkAvailable()) {       // 如果无网络则点击无效
			ToastUtils2.showShort(DisplayUtils.getStringRes(R.string.ec));
			return;
		}
		ApiClient.sendEventLog("2005002", "付费页面立即开通按钮");

		// With SMS login enabled, a user who is not logged in must log in first, and no payment
		// screen opens in that case.
		if (ConfigUtils.isSmsLoginEnabled() && !((VipPresenter) presenter).isLogin()) {      // 一键登录
			startOneKeyLogin();
		} else {
			Intent intent = new Intent(this, PaymentActivity.class);
			Bundle bundle = new Bundle();
			// WriteClassName stores type names in the JSON so that the receiver can rebuild the
			// plan and payment objects with fastjson.
			bundle.putString("recharge", JSON.toJSONString(selectedRecharge, SerializerFeature.WriteClassName));
			bundle.putString("payment", JSON.toJSONString(paymentList, SerializerFeature.WriteClassName));
			PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("wepay_result_code", 0).apply();
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@OnClick(R.id.by)
	public void onClick(View view) {
		if (view == null) {
			return;
		}
		switch (view.getId()) {
			case R.id.by:       // 开通
				goToPayment();
				break;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler payHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// Only result status "9000" is treated as success and triggers a member data
				// refresh; any other status leads to the optional retry dialog.
				if (TextUtils.equals(resultStatus, "9000")) {
					// 支付成功，请求刷新会员数据
					((VipPresenter) VipActivity.this.presenter).onPaySuccess(com.app.lib.mvp.Message.obtain(VipActivity.this));
				} else {
					showRetryPayDialog();        // 支付错误，则展示弹窗
				}
			}
		}
	};

	// 检查支付结果
	private void checkPayResult() {
		// The flag is reset to 0 before onPaySuccess is called, so each stored success is reported
		// only once across repeated resumes.
		if (PreferenceManager.getDefaultSharedPreferences(this).getInt("pay_result_code", 0) == 1) {
			PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("pay_result_code", 0).apply();
			((VipPresenter) presenter).onPaySuccess(com.app.lib.mvp.Message.obtain(this));
		}
	}

	private void showPayErrorDialog() {
		if (isDestroyed()) {
			return;
		}
		// The dialog cannot be cancelled, and its only button kills the process.
		new AlertDialog.Builder(this)
				.setMessage(getString(R.string.ct))
				.setPositiveButton(getString(R.string.cf), (dialog, which) -> exitApp(dialog, which))
				.setCancelable(false)
				.create()
				.show();
	}

	// 结束当前进程
	private static void exitApp(DialogInterface dialog, int which) {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	// 按配置展示重新支付弹窗
	private void showRetryPayDialog() {
		// The dialog is shown only when the config enables it, and confirming runs the full
		// goToPayment checks again.
		if (ConfigUtils.isShowPurchaseFail()) {
			new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
				@Override
				public void onConfirm() {
					goToPayment();
				}
			}).show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		checkPayResult();
		tvUserId.setText(((VipPresenter) presenter).getUserIdText());
		// 有会员权益 -- 展示会员状态界面
		if (((VipPresenter) presenter).isVip()) {
			vipStatus.setImageResource(R.drawable.h_);
			vipExp.setText(String.format(StringUtils.getString(R.string.hs), ((VipPresenter) presenter).getVipTimeText()));
			// The expiry text is hidden while SMS login is enabled and the user is not logged in,
			// even for members.
			vipExp.setVisibility(ConfigUtils.isSmsLoginEnabled() && !((VipPresenter) presenter).isLogin() ? View.INVISIBLE : View.VISIBLE);
			// A member no longer needs the lifetime offer, so an open offer dialog is closed.
			if (lifetimeDialog != null && lifetimeDialog.isShowing()) {
				lifetimeDialog.dismiss();
			}
		} else {        // 展示开通会员界面
			vipStatus.setImageResource(R.drawable.gf);
			vipExp.setVisibility(View.INVISIBLE);
		}
		tvUserPhone.setText(ConfigUtils.isSmsLoginEnabled() && !((VipPresenter) presenter).isLogin() ? "未登录" : ((VipPresenter) presenter).getUserPhone());
		tvUserId.setVisibility((!ConfigUtils.isSmsLoginEnabled() || ((VipPresenter) presenter).isLogin()) ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Shows a message and returns false when WeChat is absent, which skips launchWechatPay.
	 */
	public boolean isWeChatInstalled() {
		if (wxPayApi.isWXAppInstalled()) {
			return true;
		}
		showMessage("未安装微信");
		return false;
	}

	/**
	 * 开通会员后，返回微信支付数据并拉起微信支付
	 */
	private void launchWechatPay(String responseData) {
		// Each field comes from the server JSON; a missing key throws JSONException, which is
		// printed, and no request is sent. extData carries the selected plan as JSON.
		wxPayApi.registerApp(ConfigUtils.getWxAppId());
		try {
			JSONObject requestObject = new JSONObject(responseData);
			com.tencent.mm.opensdk.modelpay.PayReq req = new com.tencent.mm.opensdk.modelpay.PayReq();
			req.appId = ConfigUtils.getWxAppId();
			req.partnerId = requestObject.getString("partnerid");
			req.prepayId = requestObject.getString("prepayid");
			req.nonceStr = requestObject.getString("noncestr");
			req.timeStamp = requestObject.getString("timestamp");
			req.packageValue = requestObject.getString("package");
			req.sign = requestObject.getString("sign");
			req.extData = JSON.toJSONString(selectedRecharge);

			wxPayApi.sendReq(req);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * authV2 blocks, so it runs on a new thread, and its result is handed to payHandler on the
	 * main thread.
	 */
	private void authAlipay(String orderSign) {
		Runnable authRunnable = new Runnable() {
			@Override
			public void run() {
				AuthTask alipay = new AuthTask(VipActivity.this);
				Map<String, String> result = alipay.authV2(orderSign, true);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				payHandler.sendMessage(msg);
			}
		};
		// 在子线程中进行支付宝授权
		Thread authThread = new Thread(authRunnable);
		authThread.start();
	}

	/**
	 * The phone-info result is only logged. A login-page status other than 1000 falls back to
	 * NormalLoginActivity, and a login status of 1000 marks oneKeyLogin and passes the returned
	 * string to the presenter.
	 */
	public void startOneKeyLogin() {
		OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
			@Override
			public void getPhoneInfoStatus(int i, String s) {
				Log.e("SplashActivity", "getInitStatus: " + s);
			}
		});
		OneKeyLoginManager.getInstance().setAuthThemeConfig(LoginUtils.getVerticalConfig(this));
		OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
			@Override
			public void getOpenLoginAuthStatus(int i, String s) {
				if (i != 1000) {
					NormalLoginActivity.start(VipActivity.this);
				}
			}
		}, new OneKeyLoginListener() {
			@Override
			public void getOneKeyLoginStatus(int i, String s) {
				if (i == 1000) {
					VipActivity.this.oneKeyLogin = true;
					ApiClient.sendEventLog("2006001", "一键登录");
					((VipPresenter) VipActivity.this.presenter).oneClickLogin(s, com.app.lib.mvp.Message.obtain(VipActivity.this));
				}
			}
		});
	}

}
