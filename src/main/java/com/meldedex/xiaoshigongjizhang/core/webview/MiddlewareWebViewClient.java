package com.meldedex.xiaoshigongjizhang.core.webview;

import android.webkit.WebViewClient;

/**
 * 图表页面的 WebViewClient
 */
public class MiddlewareWebViewClient extends WebViewClient {
}
