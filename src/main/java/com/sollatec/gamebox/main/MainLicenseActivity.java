/*
 * Shows the bundled license agreement in a WebView with JavaScript on. The title bar's back button
 * goes back through the page history and finishes the screen when no history remains. Like the
 * experience page, it finishes on stop and releases the WebView in onDestroy.
 */
package com.sollatec.gamebox.main;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.baseactivity.BaseActivity;

/** 
 * 授权协议
 *
 */
public class MainLicenseActivity extends BaseActivity{
    @Nullable
    private WebView webView;
    private static final String TAG = MainLicenseActivity.class.getSimpleName();

	@SuppressWarnings("deprecation")
	@Override 
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.help_web); 
		
		//返回按钮  
		Button bakeButton = (Button) findViewById(R.id.button_back);
		// The drawable is set through the deprecated call, which the method's suppression
		// annotation covers.
		bakeButton.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.linkblue2));
		bakeButton.setOnClickListener(this);
		
		TextView mainTitle = (TextView) findViewById(R.id.textview_back);
		mainTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		mainTitle.setText(R.string.licence_title);
		
		Button whiteButton = (Button) findViewById(R.id.button_white);
		// INVISIBLE keeps the button's space in the title bar, unlike GONE.
		whiteButton.setVisibility(View.INVISIBLE);
       
        webView = (WebView)findViewById(R.id.wv_help);
        webView.getSettings().setJavaScriptEnabled(true);//支持javascript
        webView.loadUrl("file:///android_asset/help/gamemaid_license_agreement.html");//加载需要显示的网页
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
       webView.clearCache(false);
       webView.destroy();
       webView = null;
       
       System.gc();
        
	}

	@Override
	protected void onStop() {
        // Finishing here closes the page whenever it leaves the screen.
        finish();
		super.onStop();
	}

	@Override
	public void handleClick(@NonNull View view) {
		final int id = view.getId();
		
		switch(id){
		case R.id.button_back://标题栏上的返回
			// Goes back one page inside the WebView first; only when no history remains does the
			// screen finish.
			if(webView.canGoBack()){
				webView.goBack();
			}else{
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public int getLayoutId() {
		return 12351;
	}
}
