package com.dorlatix.yydang.app.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorlatix.yydang.app.BaseActivity;
import com.dorlatix.yydang.app.R;

/**
 * 内置浏览器
 * 
 * 如果后台给的地址没有http:// 自动加上
 */
@SuppressLint("DefaultLocale")
public class InnerWebActivity extends BaseActivity {

	public static final String KEY_TITLE = "KEY_TITLE";
	public static final String KEY_URL = "KEY_URL";

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_inner_web);

		initViews();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initViews() {
		webView = (WebView) findViewById(R.id.webview);

		webView.getSettings().setJavaScriptEnabled(true);
		// 不使用缓存
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		// Setting any WebViewClient keeps followed links inside this WebView instead of handing
		// them to another app.
		webView.setWebViewClient(new WebViewClient() {
		});

		// 清除Java代码导致的安全漏洞
		removeJI();

		String url = getIntent().getExtras().getString(KEY_URL, "");
		if (url != null && !url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")) {
			url = "http://" + url;
		}

		String title = getIntent().getExtras().getString(KEY_TITLE, "");


		initNav2(title);
		webView.loadUrl(url);
		// The initial scale comes from an int extra and falls back to 100 when that extra is
		// absent; it is applied after loadUrl has been called.
		percent=getIntent().getIntExtra("",100);
		webView.setInitialScale(percent);
	}
	private  int percent;
	@Override
	protected void initDatas() {
	}

	// 清除Java代码导致的安全漏洞
	protected void removeJI() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
		}
	}

	@Override
	protected void NavRefresh() {
		super.NavRefresh();
		
		// 刷新当前页面
		webView.reload();
	}
}
