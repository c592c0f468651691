/*
 * Activity that shows an in-app web page with JavaScript enabled. Tapping the back layout closes
 * it, and links open inside the same WebView. A load error shows a dialog whose OK button closes
 * the activity.
 */
package com.beltavia.localwire.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.beltavia.localwire.R;

public class AboutUs extends Activity {
	WebView webView;
	RelativeLayout backLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must be called before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		overridePendingTransition(R.anim.open_next, R.anim.close_main);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);

		webView = (WebView) findViewById(R.id.website);
		backLayout = (RelativeLayout) findViewById(R.id.backlayout);

		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		// One dialog is created up front and reused; each error overwrites its title, message and
		// button before showing it.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();

		webView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				webView.setVisibility(View.VISIBLE);
			}

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				dialog.setTitle("Error");
				dialog.setMessage(description);

				dialog.setButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
								return;
							}
						});
				dialog.show();

			}

			// Loading the URL here and returning true keeps navigation inside this WebView instead
			// of handing links to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

		});

		// Load the initial URL
		webView.loadUrl("https://app-host.example/api/aboutm.html");
	}
}
