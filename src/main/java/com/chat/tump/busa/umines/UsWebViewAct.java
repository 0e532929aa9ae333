/*
 * Hosts a WebView for a page whose URL and title come from intent extras; it is reached through
 * the "/Web/ActivityUrl_Web" route. setupWebView configures settings, progress display, link
 * handling, cookies and a script bridge before onCreate loads the URL. Links starting with http
 * stay in the WebView, while other schemes go to an ACTION_VIEW intent. Page script can close the
 * screen through appActivity.close().
 */
package com.chat.tump.busa.umines;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.chat.message.StatusBarUtil;
import app.payment.AppUtils;
import app.res.ids.Ids;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chat.base.busa.usapp.UsBaseAct;
import com.chat.base.busa.usview.UsTitleBar;
import com.chat.tump.busa.R;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Generic WebView host that loads the URL passed in the intent.
 */
@Route(path = "/Web/ActivityUrl_Web")
public final class UsWebViewAct extends UsBaseAct {
    public String pageTitle;
    /**
     * Holds the "us_MainActivity_UserId" extra, which onCreate loads as the page URL.
     */
    public String userId;
    public Map<Integer, View> viewCache = new LinkedHashMap();

  public View findCachedView(int i) {
    Map<Integer, View> map = this.viewCache;
    View view = map.get(Integer.valueOf(i));
    if (view == null) {
      View findViewById = findViewById(i);
      if (findViewById == null) {
        return null;
      }
      map.put(Integer.valueOf(i), findViewById);
      return findViewById;
    }
    return view;
  }

  /**
   * A wide viewport with overview mode fits the page to the screen width. Pinch zoom stays on
   * while the on-screen zoom buttons are hidden. LOAD_CACHE_ELSE_NETWORK uses a cached copy
   * whenever one exists, even a stale one.
   */
  public final void setupWebView() {
        WebSettings settings = ((WebView) findCachedView(Ids.webView)).getSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "web_view.settings");
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setAllowFileAccess(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setDomStorageEnabled(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        ((WebView) findCachedView(Ids.webView)).setWebViewClient(new WebViewClient() {

          @Override
          public void onPageFinished(WebView webView, String str) {
            super.onPageFinished(webView, str);
            ((ProgressBar) UsWebViewAct.this.findCachedView(Ids.progressBar)).setVisibility(View.GONE);
          }

          // The progress bar is shown when a page starts and hidden when it finishes;
          // onProgressChanged fills it in between.
          @Override
          public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
            super.onPageStarted(webView, str, bitmap);
            ((ProgressBar) UsWebViewAct.this.findCachedView(Ids.progressBar)).setVisibility(View.VISIBLE);
          }

          // Any URL starting with "http", https included, is left to the default handling, which
          // loads it in this WebView. Example: "tel:123" fails the check and is sent as
          // ACTION_VIEW, and returning true tells the WebView not to load it. If no app can take
          // it, a toast is shown and false lets the WebView try. A null request or URL makes
          // checkNotNull throw.
          @Override
          public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            Boolean bool;
            Uri url;
            String uri2;
            Uri url2;
            String uri3;
            if (webResourceRequest != null && (url2 = webResourceRequest.getUrl()) != null && (uri3 = url2.toString()) != null) {
              bool = Boolean.valueOf(StringsKt.startsWith(uri3, "http", false));
            } else {
              bool = null;
            }
            Intrinsics.checkNotNull(bool);
            if (bool.booleanValue()) {
              return super.shouldOverrideUrlLoading(webView, webResourceRequest);
            }
            // non-http schemes are handed to other apps
            try {
              Intent intent = new Intent("android.intent.action.VIEW", Uri.parse((webResourceRequest == null || (url = webResourceRequest.getUrl()) == null || (uri2 = url.toString()) == null) ? null : uri2));
              UsWebViewAct.this.startActivity(intent);
              return true;
            } catch (Exception e) {
              AppUtils.showToastRes(R.string.kk);
              return false;
            }
          }
        });
        ((WebView) findCachedView(Ids.webView)).setWebChromeClient(new WebChromeClient() {

          @Override
          public void onProgressChanged(WebView webView, int i) {
            // i is the load progress from 0 to 100, matching the bar's default maximum.
            super.onProgressChanged(webView, i);
            ((ProgressBar) UsWebViewAct.this.findCachedView(Ids.progressBar)).setProgress(i);
          }
        });
    ((WebView) findCachedView(Ids.webView)).addJavascriptInterface(new JsBridge() {
      // Exposed to page script as appActivity.close(); only methods with this annotation are
      // callable from script.
      @JavascriptInterface
      public void close() {
        UsWebViewAct.this.finish();
      }
    }, "appActivity");
    // Cookies are accepted, including third-party ones for this WebView.
    CookieManager.getInstance().setAcceptCookie(true);
    CookieManager.getInstance().setAcceptThirdPartyCookies((WebView) findCachedView(Ids.webView), true);
  }

  /**
   * Empty base type for the anonymous bridge object registered in setupWebView.
   */
  public static class JsBridge {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.gd);
    this.pageTitle = getIntent().getStringExtra("us_MainActivity_Title");
    // Loaded later through String.valueOf, so a missing extra becomes the text "null" and that is
    // loaded as the URL.
    this.userId = getIntent().getStringExtra("us_MainActivity_UserId");
    // Settings and clients are applied before loadUrl so the first load already uses them.
    setupWebView();
    ((UsTitleBar) findCachedView(Ids.titleBar)).getTitle_bar_center_text().setText(this.pageTitle);
    ((UsTitleBar) findCachedView(Ids.titleBar)).setListener((view, i, str) -> {
      if (i == 2) {
        UsWebViewAct.this.onBackPressed();
      }
    });
    ((WebView) findCachedView(Ids.webView)).loadUrl(String.valueOf(this.userId));
  }

  @Override
  public void onResume() {
    // Reapplied on every resume, not only on first start.
    super.onResume();
    StatusBarUtil.setTransparent(this);
  }
}
