package funny.buttons;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Plays the video whose id comes in the extra "id_video", in a WebView that fills the screen.
 * Back closes it and returns to the grid.
 */
public class YoutubeActivity extends Activity {

	@SuppressLint("SetJavaScriptEnabled") @Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final WebView webView=new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		setContentView(webView);
		webView.loadUrl("https://www.youtube.com/embed/"+getIntent().getStringExtra("id_video"));
	}
}
