/*
 * Shows a web page in an AgentWeb view placed in this activity's container, with the title and URL
 * taken from the intent extras that start writes. Back presses, key events and the pause, resume
 * and destroy lifecycle are passed to AgentWeb. File-picker requests from the page go through
 * FileChooserChromeClient, which stores the page's callback in filePathCallback and opens a system
 * content picker under request code 4001. onActivityResult then hands the picked Uri back and
 * clears the callback. Only one request is pending at a time: a new one first answers the old
 * callback with null.
 */
package com.zalvabex.fastlaunch.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebSettingsImpl;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.zalvabex.fastlaunch.R;

import per.goweii.actionbarex.common.ActionBarCommon;

public class WebActivity extends AppCompatActivity {

    /**
     * The extra keys "TITLE" and "URL" must match the keys that onCreate and getUrl read back.
     */
    public static void start(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("URL", url);
        activity.startActivity(intent);
    }

    protected AgentWeb agentWeb;

    protected ActionBarCommon actionBar;

    protected TextView titleView;

    protected FrameLayout container;

    //以下处理上传图片

    private ValueCallback filePathCallback;
    /** True when filePathCallback came from an openFileChooser entry point and takes one Uri. */
    private boolean singleFileCallback;

    /**
     * Subclasses may return another layout, but it must still contain the three ids that onCreate
     * looks up.
     */
    protected int getLayoutId() {
        return R.layout.b5;
    }


    public String getUrl() {
        return getIntent().getStringExtra("URL");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4001 is the request code that every chooser entry point uses when it starts the picker.
        if (requestCode == 4001) {
            if (filePathCallback == null) {
                return;
            }
            Uri uri = null;
            if (data != null && resultCode == RESULT_OK) {
                uri = data.getData();
            }
            // On a cancelled pick or an empty result, null is delivered so the page's request
            // completes, and the callback is dropped so a later request starts fresh.
            if (uri == null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
                return;
            }
            Log.i("UPFILE", "onActivityResult" + uri.toString());
            // Only data.getData() is read, so at most one file returns. It is passed as a
            // one-element array for the onShowFileChooser form or as a bare Uri for the
            // openFileChooser forms.
            filePathCallback.onReceiveValue(singleFileCallback ? uri : new Uri[]{uri});
            filePathCallback = null;
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first. Then, if AgentWeb reports it could not go back in
        // its history, finish is called.
        super.onBackPressed();
        if (!agentWeb.back()) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        actionBar = findViewById(R.id.am);
        titleView = findViewById(R.id.pk);
        container = findViewById(R.id.cn);

        // The support action bar title is set to a single space, so the visible title comes only
        // from titleView.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(" ");
        }

        String title = getIntent().getStringExtra("TITLE");
        // A null or empty title leaves whatever text the layout gives titleView.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        // The web view is built to fill the container, with a progress indicator in the given
        // colour and this activity's chrome and view clients, and then loads getUrl().
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(getResources().getColor(R.color.h5))
                .setWebChromeClient(new FileChooserChromeClient())
                .setWebViewClient(new AgentWebViewClient())
                .setAgentWebWebSettings(new AgentWebSettingsImpl())
                .createAgentWeb()
                .ready()
                .go(getUrl());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        agentWeb.getWebLifeCycle().onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        // The web view is paused before the activity's own onPause runs.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();

    }

    @Override
    protected void onResume() {
        // The web view is resumed before the activity's own onResume runs.
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    /**
     * All four entry points follow the same steps: answer any pending callback with null, store
     * the new one, set singleFileCallback, and start an ACTION_GET_CONTENT chooser for openable
     * content under code 4001.
     */
    public class FileChooserChromeClient extends WebChromeClient {
        @Override
        @SuppressLint("NewApi")
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, android.webkit.WebChromeClient.FileChooserParams fileChooserParams) {
            // The earlier request is completed with null, so its callback is not left waiting once
            // it is replaced.
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
            }

            Log.i("UPFILE", "file chooser params：" + fileChooserParams.toString());

            filePathCallback = valueCallback;
            singleFileCallback = false;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            String type = "*/*";
            if (fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0 && fileChooserParams.getAcceptTypes()[0].length() > 0) {
                type = fileChooserParams.getAcceptTypes()[0];
            }
            intent.setType(type);
            startActivityForResult(Intent.createChooser(intent, "File Chooser"), 4001);
            // Returning true tells the WebView that the app shows the picker and will answer
            // valueCallback itself.
            return true;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            Log.i("UPFILE", "in openFile Uri Callback");

            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
            }
            filePathCallback = valueCallback;
            // This form takes a single Uri, so onActivityResult must not wrap the result in an
            // array.
            singleFileCallback = true;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityForResult(Intent.createChooser(intent, "File Chooser"),
                    4001);
        }

        @Override
        public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            Log.i("UPFILE",
                    "in openFile Uri Callback has accept Type" + acceptType);
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
            }

            filePathCallback = valueCallback;
            singleFileCallback = true;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
            startActivityForResult(Intent.createChooser(intent, "File Chooser"),
                    4001);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            Log.i("UPFILE",
                    "in openFile Uri Callback has accept Type" + acceptType
                            + "has capture" + capture);
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
            }
            // The capture argument is only logged; it does not change the intent.
            filePathCallback = valueCallback;
            singleFileCallback = true;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
            startActivityForResult(Intent.createChooser(intent, "File Chooser"),
                    4001);
        }
    }

    public class AgentWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // Any URL that starts with "http" already passes the first test, so only other
                // schemes reach ACTION_VIEW; for example "tel:123" is handed to whichever app
                // handles it and the WebView does not load it.
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                // http and https pages are left to AgentWeb's own handling.
                return super.shouldOverrideUrlLoading(view, url);
            } catch (Exception e) {
                //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                return true;
            }
        }
    }

}
