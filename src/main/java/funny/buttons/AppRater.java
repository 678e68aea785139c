/*
 * Counts launches in private shared preferences and shows a rating dialog from a set number of
 * launches on. app_launched bumps the counter and passes the same preferences to mostrarDialogo,
 * whose listeners set the flag that stops both the counting and the asking.
 */
package funny.buttons;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the user to rate the app. Launches are counted in the preferences "apprater"; from
 * LANZAMIENTOS_HASTA_PREGUNTAR launches on, each launch shows the dialog until the user rates the
 * app or says no.
 */
public class AppRater {

	static final int	LANZAMIENTOS_HASTA_PREGUNTAR	=5;

	public AppRater(final Context context){
	}

	public static void app_launched(final Context context){
		final SharedPreferences prefs=context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if(prefs.getBoolean("nomostrar", false))
			return;
		// A missing count reads as 0, so the first launch stores 1, and the fifth, at 5, is the
		// first to ask.
		final int lanzamientos=prefs.getInt("lanzamientos", 0)+1;
		prefs.edit().putInt("lanzamientos", lanzamientos).commit();
		if(lanzamientos>=LANZAMIENTOS_HASTA_PREGUNTAR)
			mostrarDialogo(context, prefs);
	}

	/**
	 * Remind later has no listener: the flag stays unset, so the next launch asks again.
	 */
	private static void mostrarDialogo(final Context context, final SharedPreferences prefs){
		new AlertDialog.Builder(context)
		.setTitle(R.string.valorar_titulo)
		.setMessage(R.string.valorar_mensaje)
		.setPositiveButton(R.string.valorar, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				prefs.edit().putBoolean("nomostrar", true).commit();
				final Intent intent=new Intent(Intent.ACTION_VIEW);
				try {
					// If no app handles market:, startActivity throws ActivityNotFoundException
					// and the same intent is retried with the https store page.
					intent.setData(Uri.parse("market://details?id=funny.buttons"));
					context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=funny.buttons"));
					context.startActivity(intent);
				}
			}
		})
		.setNeutralButton(R.string.recordar_luego, null)
		.setNegativeButton(R.string.no_gracias, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				prefs.edit().putBoolean("nomostrar", true).commit();
			}
		})
		.show();
	}
}
