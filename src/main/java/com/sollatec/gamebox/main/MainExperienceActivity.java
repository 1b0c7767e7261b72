/*
 * Shows the bundled user experience plan page in a WebView with JavaScript on. The back and white
 * title buttons are hidden. The screen finishes as soon as it stops, so leaving it always closes
 * it. The WebView is released in onDestroy.
 */
package com.sollatec.gamebox.main;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.sollatec.gamebox.R;

/**
 * 用户体验计划
 * 
 */
public class MainExperienceActivity extends Activity implements View.OnClickListener{
	@Nullable
	private WebView webView;
	private static final String TAG = MainExperienceActivity.class.getSimpleName();

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.help_web);
		
		Button backButton = (Button) findViewById(R.id.button_back);
		backButton.setVisibility(View.GONE);

		TextView mainTitle = (TextView) findViewById(R.id.textview_back);
		// The title size is given in dp, so it scales with screen density.
		mainTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		mainTitle.setText(R.string.ux_title);

		Button whiteButton = (Button) findViewById(R.id.button_white);
		whiteButton.setVisibility(View.GONE);

		webView = (WebView) findViewById(R.id.wv_help);
		webView.getSettings().setJavaScriptEnabled(true);// 支持javascript
		webView.loadUrl("file:///android_asset/help/gamemaid_experience.html");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// clearCache(false) drops only the in-memory cache and leaves disk files.
		webView.clearCache(false);
		webView.destroy();
		webView = null;
		
		System.gc();
	}

	@Override
	protected void onStop() {
		// Finishing on stop means returning to the app never shows this page again.
		finish();
		super.onStop();
	}

  
     @Override
     public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {  
         // Back walks the page history first. Other keys go to the default handling.
         if (keyCode == KeyEvent.KEYCODE_BACK) {  
             if (webView.canGoBack()) {  
                 webView.goBack();  
             } else {  
                 this.onBackPressed();  
                 super.onKeyDown(keyCode, event);  
             }  
             return true;  
         }  
         return super.onKeyDown(keyCode, event);  
     }


	@Override
	public void onClick(@NonNull View view) {
		view.getId();
	}
}
