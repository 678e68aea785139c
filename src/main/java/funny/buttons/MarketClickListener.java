package funny.buttons;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

class MarketClickListener implements View.OnClickListener {
	
	private Funny_MainActivity activity;
	
	MarketClickListener(Funny_MainActivity ac){
		activity = ac;
	}
	
	@Override
	public void onClick(View v) {
		// The store is opened only when a network is available; otherwise a toast shows
		// R.string.mas_apps instead.
		if (activity.networkAvailable()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			//Try Google play
			try {
				// The market: scheme is handled by the store app, with activity.nombrePaquete passed as the id
				// parameter.
				intent.setData(Uri.parse("market://details?id="+activity.nombrePaquete));
				activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				//Market (Google play) app seems not installed, lets try to open a webbrowser
				intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="
						+ activity.nombrePaquete));
				// If no browser handles this either, the ActivityNotFoundException escapes this
				// method.
				activity.startActivity(intent);
			}
		} else {
			
			String text = activity.getResources().getString(R.string.mas_apps);
			Toast toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
			// Take the default toast view before setView replaces it, so the text is kept inside
			// the new layout.
			View vw = toast.getView();
			
		    // Show an info icon next to the toast text
		    LinearLayout linearLayout = new LinearLayout(activity.getApplicationContext());
		    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		    ImageView imageView = new ImageView(activity.getApplicationContext());
		    imageView.setImageResource(android.R.drawable.ic_menu_info_details);
		    // Added before the text so the icon sits on its left.
		    linearLayout.addView(imageView);
		    linearLayout.addView(vw);
		    toast.setView(linearLayout);
			toast.show();
			
		}

	}
	
}
