/*
 * Shows the page at the "url" argument in a WebView created in code and added to a container
 * frame. The progress view is hidden each time a page finishes loading. Downloads detected as PDF
 * are reopened through the Google Docs viewer in the same WebView. onDestroy detaches and destroys
 * the WebView.
 */
package com.velrorel.komuna.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import de.komuna.witzelbrunn.R;

public class WebViewFragment extends BaseFragment {

	// Members
	private View viewWeb = null;
	private FrameLayout webViewContainer;
	private WebView webView;
	private String url;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		viewWeb = inflater.inflate(R.layout.webview_layout, container, false);
		webViewContainer = (FrameLayout) viewWeb.findViewById(R.id.webview);
		// With a null url no WebView is created, so the container stays empty and the progress
		// view is never hidden.
		url = getArguments().getString("url");
		if (url != null) {
			webView = new WebView(getActivity());
			webView.getSettings().setDomStorageEnabled(true);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.requestFocus();
			webView.setDrawingCacheEnabled(false);
			webView.clearHistory();
			webView.clearCache(false);
			webView.freeMemory();

			// open pdf files via google viewer

			webView.setDownloadListener(new DownloadListener() {
				public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
					// Matches by MIME type, or by a ".pdf" suffix when the URL is not already a
					// Google Docs address, which keeps a viewer URL from being wrapped again;
					// other downloads are ignored.
					if ("application/pdf".equals(mimeType) || (url.endsWith(".pdf") && !url.contains("docs.google.com"))) {
						String newurl = "http://docs.google.com/gview?embedded=true&url=" + Uri.encode(url);
						load(newurl);
					}
				}
			});
			// onPageFinished can fire for each page loaded, including PDF viewer pages; hiding the
			// already hidden progress view has no effect.
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					hideProgressbar();
					super.onPageFinished(view, url);
				}
			});

			webView.loadUrl(this.url);
			webViewContainer.addView(webView);
		}

		return viewWeb;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The WebView is detached from its container before destroy().
		webViewContainer.removeAllViews();
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		System.gc();
	}

	/*
	 * load new url
	 */
	private void load(String url) {
		webView.loadUrl(url);
	}

	/*
	 * hide webview progress spinner
	 */
	private void hideProgressbar() {
		if (viewWeb != null) {
			viewWeb.findViewById(R.id.webview_progress).setVisibility(View.GONE);
		}
	}

}
