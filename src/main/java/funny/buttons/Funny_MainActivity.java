/*
 * Shows a searchable, filterable grid of video buttons, opens the chosen video in YoutubeActivity,
 * and places banner, house or interstitial ads around it. onCreate loads the saved favorites,
 * picks an ad strip and wires the category spinner and search box. Their listeners, like
 * marcarFav, call funnyButtons, which builds the full sorted button list once and then, on every
 * call, refilters it into a fresh ButtonAdapter. The fields categoria, busqueda and urlFavoritos
 * are the state that the listeners change and funnyButtons reads. Favorites live in a private file
 * written on each pause, and a view counter kept in SharedPreferences decides when an interstitial
 * is loaded.
 */
package funny.buttons;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Random;
import java.util.Set;

@SuppressLint("DefaultLocale") public class Funny_MainActivity extends Activity {

	private static final String AD_UNIT_ID ="ca-app-pub-0000000000000000/0000000000";
	/**
	 * Sizes categoriasOrdenadas: three fixed entries (General, Favorites, New) plus the four
	 * themed labels that initComponents sorts in after them.
	 */
	static final int	 NUMCATEGORIAS		=7;

	/**
	 * Video ids appended to a watch URL when shared and passed as id_video to YoutubeActivity; the
	 * entry at position i is paired with the string resource video0 + i in funnyButtons, so order
	 * matters here.
	 */
	static String[] urlsGeneral = {"G7RgN9ijwE4", "-5Ilq3kFxek", "YBkmefllgiE", "3GRSbr0EYYU", "KvPEejWTmD8",
			"XF7b_MNEIAg", "_X6VoFBCE9k", "sp_WV91jx8E", "HseMjKYs4Ug", "ufUEx9vUyA0", "vkG7FGVWsLA", "he2a4xK8ctk",
			"AlO0x2gAnvM", "ZZbIx7xy5mc", "XeT8BahCXSQ", "20pfBMlRiIE", "dMH0bHeiRNg", "txqiwrbYGrs", "9xTVHzYxwdQ",
			"FzRH3iTQPrk", "x4b4KSgpuDM", "9fLoEgk9I-k", "P2jViqMnnK4", "WJq4jWSQNd8", "S9Iq6LA7sZI", "pjyfMCTAqKU",
			"CdEjctwzgao", "nTDud03nzCg", "Veg63B8ofnQ", "q8DiOthAKek", "z2BgjH_CtIA", "_O1hM-k3aUY", "zsEUY_2TNnY",
			"zd7c5tQCs1I", "ShlZpfnoewU", "lSX1jVKOmvo", "5JBWcWTonY4", "oWMgstO8Y4o", "G57WRNqdY08", "vBJ61KZLrGE",
			"p_sYmM1TG4w", "Vnll5KJqoV8", "dc7r7YkPJLI", "yJ4dBJF8-BM", "598IdFlOXcQ", "uiz80CuDN8Y", "Vt1jnQEMZ2A",
			"5BBKLsnL11s", "LIroYjBikos", "1VuMdLm0ccU", "hLYMD6R6PvU", "791Dr-VH-Zw", "RinRPiBcaDs", "zO-s7mP3dTk",
			"gVbSS6ytvcg", "l5A5koXl1X8", "dGo4eV7IfMs", "z_0gd0T8KqM", "_bW68Q_DVZ4", "NkUrE9HNOUY", "ZWG5GAONj2Q",
			"uaCIXcDtv7w", "Ujwod-vqyqA", "waagxw6reBI", "UsvPZPLzg5A", "ZnKGNkgsTZg", "9HzQVLBFRf0", "EGG7lWklCv4",
			"v0VPiryzgxk", "41K_vRBo7jA", "dbknZ7GbcPw", "DIyM_ZfBpuY", "Rd1Iu60rUNU", "XncRWg_wmLc", "28rMhzRKlMo",
			"439NDy1g_NA", "hrpV2quyiOc", "BmKpOfs-2NI", "zfO1OzAEte0", "E7OjyqERKDY", "N-h-wUKbavg", "YQk1dWVh_Ak",
			"0H01Rs3N9VQ", "cyGHzTYrFyw", "J9_yarjL3RQ", "QWfX9619Z5o", "qn4q1vO_qR8", "pFlcqWQVVuU", "HC1YmBLy_Vc",
			"aZFyljTK_lw", "uJL1DBcuHCU", "gyhHu6JILkc", "qqDrnR2bWk4", "_tILqds7-jg", "VX7gFl7xnOE", "3Nkb3g-yySs",
			"kgK3Hx7VWfQ", "YersIyzsOpc", "h3bWsanTsps", "FbzMnStxVb8", "zSIvsI_YiEo", "81szj1vpEu8", "MytfhzcSF-Y",
			"pIrvpn3k9A4", "lRefZf3gj74", "gHCxdlZ7G18", "DHCQ6pwxkCI", "g1dxNsjYeIs", "M-g-etgFk80", "YvqB2y1FYfA",
			"-yWNTxmOpMc", "lrlSj6Up9dw", "IkaRDXsL1RU", "Xh1BOxURzYQ", "dQQarOS7PKE", "k7GhMF2VfM8", "IdLHAqL8KJw",
			"2bqT6-RoGhU", "nIm2dnyJ1Ps", "74ztxzILEI0", "sbFYtzCneQQ", "uSXZfNJQfDQ", "RUq9Mq7R02U", "nQrM-x3I8ns",
			"9tB_hp8WOZI", "f54nHtKPjH8", "sWyVLEf3srk", "guGUHV_Lwjk", "2r4oTgohl9A", "3dELafbI_g4", "9OVB9UBHqO4",
			"oHYLQ33Spu8", "-spuy-Unfuk", "AQlwFzvchEA", "POlQdzDKAJc", "ZuT1cETCXZA", "gWDkxMtHSaA", "uFPsV3pCZIE",
			"Y2nzNm61_Lo", "W_KL1mSq1qQ", "sHHPcqh0OVA", "OWgO9-AIROI", "aClCHBdNX4I", "Ts9UO3jkvaM", "nM7SAd7pqm8",
			"eybK6EpAT0Y", "2BvPE6BfYQ8", "RkUIfGH3IZM", "FWgU9pft8Ws", "3plI8d9I78o", "uZVEOfI1RSk", "t5gxE313l6k",
			"NPqauV0OGzc", "WjKu8daWOh0", "gBxT8hrDyDA", "fm4cwZIF36Q", "knBZiaIfThQ", "fqAjxJI48NY", "ej0g4HRhtvU",
			"MElVTmYKv68", "wQslYG68C4w", "g9sN_XyQmm0", "rH9VlKD8ou0", "TXhtzob2aAU", "_OOKnHe047s", "gg5CQ4QGA_s",
			"CgWYN5e9K10", "RXT0pRKVMS4", "vB9feT9jsiM", "eqrlvM3EHHY", "Vudyi49vbKE", "zrr2KUpmQdQ", "EJUC9IE7Sro",
			"VlOxlSOr3_M", "WxUNXwM-_QE", "vU_0ITeDEmg", "iMBkxZ2ooQg", "fBTul0YzTww", "J-zac0SYjks", "R3MKomHLYF4",
			"ctJJrBw7e-c", "VbmIaF5aB7I", "pSMnaNNNi1g", "_d2tzpSP5F0", "HHyi2IiT-Ls", "k-CGH052TnM", "abVWAt_MJFg",
			"O9mvwY_Qzfg", "qd4DeK3f_Tg", "U0_VqUyDA0o", "4xWVTG_4j1U"};

	/**
	 * First description resource; funnyButtons steps the resource id up by one per url from here.
	 */
	int			video0			=R.string.video0;
	/**
	 * Descriptions whose resource id is at or after this one mark their button as new, which the
	 * New filter (categoria -1) selects.
	 */
	int			primerVideoNuevo=R.string.video182;

	Random		num_random	=new Random();
	/**
	 * Index of the last random pick in listaUrlsRandom, valid only until that entry is removed.
	 */
	int			num			=0;

	String[]	categorias;
	String[]	categoriasOrdenadas=new String[NUMCATEGORIAS];
	GridView	gridview;
	String		descripcionVideo	="";
	/**
	 * Lower-cased search text; the empty string means no text filter.
	 */
	String		busqueda		="";
	/**
	 * Filter code read by funnyButtons: 0 shows every category, 1 to 4 a single themed category,
	 * -1 only new buttons and -2 only favorites.
	 */
	int			categoria		=0;
	int			posicion_inicio_spinner;
	String		textoApasar;

	Spinner			 spCategorias;

	EditText		eTbusqueda;

	ArrayAdapter<String>				 adaptadorCategorias;
	List<BotonPersonalizadoFB>			 listaBotones;
	/**
	 * Rebuilt on every funnyButtons call from listaBotones; it holds the same button objects, not
	 * copies.
	 */
	List<BotonPersonalizadoFB>			 listaBotonesCriterio;

	/**
	 * Stays true until the full button list has been built, so later calls only refilter.
	 */
	boolean		inicio	=true;
	int			width;
	int			height;
	int			index	=0;
	/**
	 * Defaults only; calcularTamaño overwrites both on every funnyButtons call.
	 */
	int			heightBoton=220;
	int			sizeTexto	=8;
	BotonPersonalizadoFB buttonCompartir;

	/**
	 * Drives the one-time button build.
	 */
	List<String>	listaurls		=new ArrayList<String>(Arrays.asList(urlsGeneral));
	/**
	 * Pool for random picks; each pick is removed so no video repeats until the pool empties and
	 * is refilled from urlsGeneral.
	 */
	List<String>	listaUrlsRandom=new ArrayList<String>(Arrays.asList(urlsGeneral));
	String		nombreArchivoFav="fav";
	/**
	 * Urls of favorite videos, the one source for each button's fav flag at build time.
	 */
	Set<String>	urlFavoritos	=new HashSet<String>();
	String		nombrePaquete	="";

	AppRater		apprater;
	SharedPreferences prefsAds;
	SharedPreferences.Editor	 editorAds;
	/**
	 * Counts restarts since the last shown interstitial; persisted under contadorVistas in
	 * prefsAds.
	 */
	int			contadorVistas;
	static final int	 VERSION			=3;
	private InterstitialAd interstitialAd;
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_main);
		prefsAds=getSharedPreferences("prefsAds", Context.MODE_PRIVATE);
		contadorVistas=prefsAds.getInt("contadorVistas", 0);

		// Favorites must be read before any grid build, since the fav flag is set from this set
		// only when the buttons are first created.
		leerFav();
		apprater=new AppRater(this);

		// When the hosts file blocks the ad network, a house banner replaces the ad view; a locale
		// display name containing espa picks the three-banner set (option 1), any other the
		// two-banner set.
		if (adblockcheck())
			if (getResources().getConfiguration().locale.getDisplayName().contains("espa"))
				sacarPubliPropia(1);
			else
				sacarPubliPropia(2);
		else
			sacarPubli();
		initComponents();
	}	

	@Override
	protected void onStart() {
		super.onStart();
		AppRater.app_launched(this);
	}

	/**
	 * Favorites are saved each time the activity pauses, as the process may be killed later
	 * without onDestroy.
	 */
	protected void onPause() {
		super.onPause();
		escribirFav();
	}

	@SuppressLint("DefaultLocale") public void funnyButtons(){
		// The screen must be measured first, because calcularTamaño chooses sizes from the height
		// read here.
		comprobarMedidasPantalla();
		calcularTamaño();

		if(inicio){
			listaBotones=new ArrayList<BotonPersonalizadoFB>();
			String url;
			ListIterator<String> itListaUrls=listaurls.listIterator();
			BotonPersonalizadoFB botonAux;
			int textVideoId=video0;
			while(itListaUrls.hasNext()){
				url=itListaUrls.next();
				botonAux=new BotonPersonalizadoFB(this);
				// Only set here, at creation; later changes go through marcarFav, which flips the
				// flag directly.
				if(urlFavoritos.contains(url))
					botonAux.setFav(true);
				else
					botonAux.setFav(false);

				descripcionVideo=getResources().getString(textVideoId);
				int categoriaVideo;
				try{
					// The first character carries the category: a description resource such as
					// 3Some title gives category 3 and the text Some title.
					categoriaVideo=Integer.parseInt(String.valueOf(descripcionVideo.charAt(0))); //saco el primer caracter que es el numero que indica la categoria del video y lo paso a int
					descripcionVideo=descripcionVideo.substring(1, descripcionVideo.length()); //spliteo desde el segundo caracter hasta el final para obtener la descripcion del video
				}catch(NumberFormatException nfe){

					// A first character that is not a digit keeps the whole text as description
					// and category 0, so the button appears only under General and in searches.
					categoriaVideo=0;
				}

				if(textVideoId>=primerVideoNuevo){ 
					botonAux.setNuevo(true);
				}
				else{
					botonAux.setNuevo(false);
				}

				botonAux.setBackgroundDrawable(null);
				botonAux.setText(descripcionVideo);
				botonAux.setTextColor(Color.WHITE);
				botonAux.setUrl(url);
				botonAux.setCategoria(categoriaVideo);
				botonAux.setPadding(3, 10, 3, 10);
				// Insertion sort by case-insensitive text: with apple and Cat already listed, bob
				// passes apple and is inserted before Cat. Equal texts go after the existing one,
				// since only a result below zero inserts.
				boolean posicion_encontrada=false;
				if(listaBotones.size()!=0){
					ListIterator<BotonPersonalizadoFB> itBotones=listaBotones.listIterator();
					while(itBotones.hasNext()&&!posicion_encontrada){
						String textoBoton=(String) itBotones.next().getText();
						if(String.CASE_INSENSITIVE_ORDER.compare((String) botonAux.getText(), textoBoton)<0){
							itBotones.previous();//Lo devuelvo una posicion atras para insertar el nuevo boton justo en la posicion del actual
							itBotones.add(botonAux);//añado el nuevo boton
							posicion_encontrada=true;
						}
					}
					if(!posicion_encontrada){
						listaBotones.add(botonAux);
					}
				}
				else
					listaBotones.add(botonAux);
				// Pairs the next url with the next description resource.
				textVideoId++;
			}
			inicio=false;
		}

		// Size and height are reapplied on every call, because the same button objects are reused
		// and the screen may have turned since the last call.
		listaBotonesCriterio=new ArrayList<BotonPersonalizadoFB>();
		Iterator<BotonPersonalizadoFB> itListaBotones=listaBotones.listIterator();
		while(itListaBotones.hasNext()){
			BotonPersonalizadoFB botonAuxBusqueda=itListaBotones.next();
			String descripcion=(String)botonAuxBusqueda.getText();
			// A button passes in three cases, each also needing the search text to be empty or
			// found in its lower-cased description: its category equals categoria or categoria is
			// 0; categoria is -1 and the button is new; categoria is -2 and the button is a
			// favorite.
			if(((busqueda.equals("")||descripcion.toLowerCase().contains(busqueda))&&(botonAuxBusqueda.getCategoria()==categoria||categoria==0))||categoria==-1&&(botonAuxBusqueda.isNuevo())&&(busqueda.equals("")||descripcion.toLowerCase().contains(busqueda))||categoria==-2&&(botonAuxBusqueda.isFav())&&(busqueda.equals("")||descripcion.toLowerCase().contains(busqueda))){ //busca solo en botones de la categoria seleccionada
				botonAuxBusqueda.setTextSize(sizeTexto);
				botonAuxBusqueda.setHeight(heightBoton);
				listaBotonesCriterio.add(botonAuxBusqueda);
			}
		}

		// The random button is added last, only under General (categoria 0), and only when the
		// search is empty or matches its own label.
		if((busqueda.equals("")||getResources().getString(R.string.random).toLowerCase().contains(busqueda))&&categoria==0) //boton del gridview del video aleatorio
			listaBotonesCriterio.add(botonRandom());

		// Listeners and adapter are set again on each call; the grid shows whatever
		// listaBotonesCriterio holds at that moment.
		gridview=(GridView)findViewById(R.id.miGridView);
		gridview.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(final AdapterView<?> parent, final View view,
					final int position, final long id) {
				final BotonPersonalizadoFB button =(BotonPersonalizadoFB)view;
				if(networkAvailable()){
					// From the fifth counted restart onward each click loads an interstitial; it
					// is only shown later, in onRestart, once ready.
					if(contadorVistas>4)
						crearInterstitial();
					if(button.isAleatorio()){
						if(listaUrlsRandom.size()==0)
							listaUrlsRandom=new ArrayList<String>(Arrays.asList(urlsGeneral));
						// Draws from the whole pool, not the filtered grid, so the pick can be any
						// video in urlsGeneral.
						num=num_random.nextInt(listaUrlsRandom.size());
						final Intent miIntent= new Intent(Funny_MainActivity.this, YoutubeActivity.class);
						final Bundle miBundle=new Bundle();
						miBundle.putString("id_video", listaUrlsRandom.get(num));
						miIntent.putExtras(miBundle);
						startActivity(miIntent);
						// Removal happens after the id was read, so num still points at the chosen
						// entry.
						listaUrlsRandom.remove(num);
					}else{

						final Intent miIntent= new Intent(Funny_MainActivity.this, YoutubeActivity.class);
						final Bundle miBundle=new Bundle();
						miBundle.putString("id_video", button.getUrl());
						miIntent.putExtras(miBundle);
						startActivity(miIntent);
					}
				}
				else{
					final String s=getResources().getString(R.string.nointernet);
					Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
				}
			}
		});

		gridview.setOnItemLongClickListener(new OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(final AdapterView<?> parent, final View view,
					final int position, final long id) {
				final BotonPersonalizadoFB baux=(BotonPersonalizadoFB)view;
				if(baux.isAleatorio()){
					// A long press on the random button shares a random video and uses up its
					// entry in the same pool as clicks.
					if(listaUrlsRandom.size()==0)
						listaUrlsRandom=new ArrayList<String>(Arrays.asList(urlsGeneral));
					num=num_random.nextInt(listaUrlsRandom.size());
					final String urlapp="https://play.google.com/store/apps/details?id=funny.buttons";
					final String urlvideo="http://www.youtube.com/watch?v="+listaUrlsRandom.get(num);
					listaUrlsRandom.remove(num);
					final Intent iCompartir=new Intent(Intent.ACTION_SEND);
					iCompartir.setType("text/plain");
					iCompartir.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.asunto_compartir)+" "+urlvideo);
					iCompartir.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.texto_compartir)+" "+urlapp);
					startActivity(Intent.createChooser(iCompartir,getResources().getString(R.string.compartir) ));
				}else{
					showOptionsMenu(position,baux);
				}
				// Returning true consumes the long press, so no click is delivered after it.
				return true;
			}
		});
		final ButtonAdapter adaptadorBotones=new ButtonAdapter(listaBotonesCriterio);
		gridview.setAdapter(adaptadorBotones);
	}


	/**
	 * A new random button is made on each grid build and never stored in listaBotones; its
	 * aleatorio flag sends clicks and long presses to the random pool instead of a url.
	 */
	public BotonPersonalizadoFB botonRandom(){
		final BotonPersonalizadoFB botonrandom=new BotonPersonalizadoFB(this);
		botonrandom.setBackgroundDrawable(null);
		botonrandom.setText(getResources().getString(R.string.random));
		botonrandom.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.efecto_boton_random, 0, 0);
		botonrandom.setTextColor(Color.WHITE);
		botonrandom.setCategoria(0);
		botonrandom.setPadding(3, 10, 3, 10);
		botonrandom.setTextSize(sizeTexto);
		botonrandom.setHeight(heightBoton);
		botonrandom.setAleatorio(true);
		return botonrandom;
	}

	/**
	 * Sets the button height and text size from the screen height and orientation: in landscape a
	 * height of 400 gives 120 and 9, in portrait a height of 600 gives the same.
	 */
	public void calcularTamaño(){
		if (getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
			if(height>=480){//movil potente en horizontal
				heightBoton=220;
				sizeTexto=8;
			}else if(height<480&&height>=320){//galaxy miniii (mas en horizontal)
				heightBoton=120;
				sizeTexto=9;
			}else if(height<320){//tabletas pequeñas
				heightBoton=88;
				sizeTexto=8;
			}
		}else{
			if(height>=800){//mejores moviles (720x1280)
				heightBoton=220;
				sizeTexto=8;
			}else if(height<800&&height>=480){//tabletas, movil potente HD
				heightBoton=120;
				sizeTexto=9;
			}else if(height<480){//tablets y movil muy bajo
				heightBoton=88;
				sizeTexto=8;
			}
		}
	}

	/**
	 * Adds a banner into the publi layout and requests an ad at once.
	 */
	public void sacarPubli(){
		final AdView adView=new AdView(this,AdSize.BANNER,AD_UNIT_ID);
		final LinearLayout layout=(LinearLayout)findViewById(R.id.publi);
		layout.addView(adView);
		final AdRequest adRequest=new AdRequest();
		adView.loadAd(adRequest);
	}

	/**
	 * True when any network the ConnectivityManager reports is in the CONNECTED state; false when
	 * there is none or the service is missing.
	 */
	public boolean networkAvailable(){
		boolean available=false;
		final ConnectivityManager connectMgr = (ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if(connectMgr!=null){
			final NetworkInfo[] netInfo = connectMgr.getAllNetworkInfo();
			if (netInfo != null) {
				for (final NetworkInfo net : netInfo) {
					if (net.getState() == NetworkInfo.State.CONNECTED) {
						available = true;
						break;
					}
				}
			}
		}else
			Log.d("NETWORK","No network available");
		return available;
	}

	public void comprobarMedidasPantalla(){
		final Display display=getWindowManager().getDefaultDisplay();
		width=display.getWidth();
		height=display.getHeight();
	}

	/**
	 * Shares the video's watch URL in the subject and the store link in the text, through a
	 * chooser.
	 */
	public void compartir(final BotonPersonalizadoFB b){
		final String urlapp="https://play.google.com/store/apps/details?id=funny.buttons";
		final String urlvideo="http://www.youtube.com/watch?v="+b.getUrl();
		final Intent iCompartir=new Intent(Intent.ACTION_SEND);
		iCompartir.setType("text/plain");
		iCompartir.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.asunto_compartir)+" "+urlvideo);
		iCompartir.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.texto_compartir)+" "+urlapp);
		startActivity(Intent.createChooser(iCompartir,getResources().getString(R.string.compartir) ));
	}

	/**
	 * Toggles both the saved set and the button's flag, then filters again so the Favorites view
	 * drops the button right away. The set is written to disk in onPause.
	 */
	public void marcarFav(final BotonPersonalizadoFB b){
		if(b.isFav()){
			urlFavoritos.remove(b.getUrl());
			b.setFav(false);
		}else{
			urlFavoritos.add(b.getUrl());
			b.setFav(true);
		}
		funnyButtons();
	}
	/**
	 * Adds one url per line to urlFavoritos. A missing file, as on first run, raises an
	 * IOException that is ignored, so the set stays empty.
	 */
	public void leerFav(){
		try{
			final FileInputStream fIn=openFileInput(nombreArchivoFav);
			final BufferedReader br=new BufferedReader(new InputStreamReader(fIn));

			String text=br.readLine();

			while(text!=null){
				urlFavoritos.add(text);
				text=br.readLine();
			}
			br.close();

		}catch(IOException e){

		}

	}
	/**
	 * Overwrites the file with one url per line in the set's iteration order; write errors are
	 * ignored, so favorites may be lost.
	 */
	public void escribirFav(){
		try{
			final FileOutputStream fOut=openFileOutput(nombreArchivoFav,MODE_PRIVATE);
			final OutputStreamWriter osw=new OutputStreamWriter(fOut);

			String text;
			final Iterator<String> itFavoritos=urlFavoritos.iterator();
			while(itFavoritos.hasNext()){
				text=itFavoritos.next();
				osw.write(text+"\n");
			}
			osw.flush();
			osw.close();
		}catch(IOException e){

		}

	}
	/**
	 * Builds the spinner labels, sets the start selection and registers the listeners that trigger
	 * every grid rebuild.
	 */
	public void initComponents(){

		categoriasOrdenadas[0]=getResources().getString(R.string.general);
		categoriasOrdenadas[1]=getResources().getString(R.string.favoritos);
		categoriasOrdenadas[2]=getResources().getString(R.string.nuevos);
		categorias=new String[]{getResources().getString(R.string.animales),getResources().getString(R.string.fails),getResources().getString(R.string.vehiculos),getResources().getString(R.string.caidas)};
		// Natural String order, so uppercase labels sort before lowercase ones.
		Arrays.sort(categorias);

		for(int i=0;i<categorias.length;i++){
			categoriasOrdenadas[i+3]=categorias[i];
		}
		adaptadorCategorias=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,categoriasOrdenadas);
		spCategorias=(Spinner)findViewById(R.id.spCategoria);
		adaptadorCategorias.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spCategorias.setAdapter(adaptadorCategorias);

		// General sits only in categoriasOrdenadas, so unless a themed label equals it this loop
		// leaves posicion_inicio_spinner at 0, the spinner position of General.
		for(int i=0;i<categorias.length;i++){
			if(categorias[i].equals(getResources().getString(R.string.general)))
				posicion_inicio_spinner=i;
		}
		spCategorias.setSelection(posicion_inicio_spinner);
		spCategorias.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(final AdapterView<?> parentView, final View selectedItemView, final int position, final long id) {
				// Maps by label rather than position, so the code matches however the sort ordered
				// the themed labels.
				if(categoriasOrdenadas[position].equals(getResources().getString(R.string.general)))
					categoria=0;
				else if(categoriasOrdenadas[position].equals(getResources().getString(R.string.fails)))
					categoria=1;
				else if(categoriasOrdenadas[position].equals(getResources().getString(R.string.animales)))
					categoria=2;
				else if(categoriasOrdenadas[position].equals(getResources().getString(R.string.vehiculos)))
					categoria=3;
				else if(categoriasOrdenadas[position].equals(getResources().getString(R.string.caidas)))
					categoria=4;
				else if(categoriasOrdenadas[position].equals(getResources().getString(R.string.nuevos)))
					categoria=-1;
				else if(categoriasOrdenadas[position].equals(getResources().getString(R.string.favoritos)))
					categoria=-2;

				funnyButtons();
			}

			@Override
			public void onNothingSelected(final AdapterView<?> parent) {


			}

		});
		eTbusqueda=(EditText)findViewById(R.id.busqueda);
		eTbusqueda.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
				// Lower-cased so the contains test against lower-cased descriptions ignores case.
				busqueda=eTbusqueda.getText().toString().toLowerCase();
				funnyButtons();
			}

			@Override
			public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
			}

			@Override
			public void afterTextChanged(final Editable s) {
			}
		});

	}

	/**
	 * Serves the prebuilt button views of one filtered list to the grid.
	 */
	public class ButtonAdapter extends BaseAdapter{

		private List<BotonPersonalizadoFB> botones;

		public ButtonAdapter(final List<BotonPersonalizadoFB> botones){
			this.botones=botones;
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return botones.size();
		}

		@Override
		public Object getItem(final int position) {
			return botones.get(position);
		}

		@Override
		public long getItemId(final int position) {
			return 0;
		}

		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent) {
			BotonPersonalizadoFB button;

			if(convertView==null)
				button=new BotonPersonalizadoFB(parent.getContext());
			else
				button=(BotonPersonalizadoFB)convertView;

			// The view returned is the list's own button whatever convertView holds, so each
			// button keeps its text, flags and size across rebuilds.
			button=botones.get(position);
			return button;
		}
	}


	/**
	 * Keeps the button in buttonCompartir for the dialog listener; the second option's label
	 * follows the current fav flag, and choosing it toggles that flag.
	 */
	public void showOptionsMenu(final int position, final BotonPersonalizadoFB v){
		buttonCompartir=v;
		String marcarOdesmarcar;
		if(buttonCompartir.isFav())
			marcarOdesmarcar=getResources().getString(R.string.desmarcarF);
		else
			marcarOdesmarcar=getResources().getString(R.string.marcarF);
		final String[] options={getResources().getString(R.string.opcionCompartir),marcarOdesmarcar};
		new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.selAccion))
		.setCancelable(true)
		.setItems(options, new DialogInterface.OnClickListener() {


			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				switch(which){
				case 0://Compartir
					compartir(buttonCompartir);
					break;
				case 1://marcar o desmarcar favorito
					marcarFav(buttonCompartir);
					break;
				}
			}
		}).show();
	}

	/**
	 * Reads the hosts file until a line contains admob; returns true then, and false at end of
	 * file or on any read error, including a missing file.
	 */
	private boolean adblockcheck(){
		boolean result=false;
		try {
			//Looks for ad-block entries for admob in the hosts file
			final BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream("/etc/hosts")));
			while (!result) {
				final String line = in.readLine();
				if (line == null) {
					break;
				}

				if (line.contains("admob")) {
					result= true;
				}
			}

			in.close();
			return result;
		}
		catch (UnknownHostException e)
		{
			return result;
		}
		catch (IOException e)
		{
			return result;
		}
	}

	/**
	 * Picks one banner at random for the chosen option and remembers its package, which the click
	 * listener reads to open the store page.
	 */
	public void sacarPubliPropia(final int opcion){
		final LinearLayout layout=(LinearLayout)findViewById(R.id.publi);
		if(opcion==1)
			switch(num_random.nextInt(3)){
			case 0:
				layout.setBackgroundResource(R.drawable.publicallejeros);
				nombrePaquete="videos.callejeros";
				break;
			case 1:
				layout.setBackgroundResource(R.drawable.publimonologos);
				nombrePaquete="videos.monologos";
				break;
			case 2:
				layout.setBackgroundResource(R.drawable.publifrases);
				nombrePaquete="frases.reggeaton";
				break;
			}
		else
			switch(num_random.nextInt(2)){
			case 0:
				layout.setBackgroundResource(R.drawable.publifrases);
				nombrePaquete="frases.reggeaton";
				break;
			case 1:
				layout.setBackgroundResource(R.drawable.publistandup);
				nombrePaquete="standup.comedy.videos";
				break;
			}

		layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				if(networkAvailable()){
					final Intent intent = new Intent(Intent.ACTION_VIEW);
					try {
					    // Tries the market scheme first; if no activity handles it, the same page
					    // is opened as a web URL.
					    intent.setData(Uri.parse("market://details?id=" + nombrePaquete));
					    startActivity(intent);
					} catch (android.content.ActivityNotFoundException e) {
					    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + nombrePaquete));
					    startActivity(intent);
					}
				}else{
					final String s=getResources().getString(R.string.nointernet);
					final Toast toast = Toast.makeText(Funny_MainActivity.this, s, Toast.LENGTH_SHORT);

					// Puts an info icon before the toast's own text view in a horizontal row.
					final View textView=toast.getView();
					final LinearLayout lay=new LinearLayout(getApplicationContext());
					lay.setOrientation(LinearLayout.HORIZONTAL);
					final ImageView view=new ImageView(getApplicationContext());
					view.setImageResource(android.R.drawable.ic_menu_info_details);
					lay.addView(view);
					lay.addView(textView);
					toast.setView(lay);
					toast.show();
				}
			}
		});
	}
	/**
	 * Creates and loads an interstitial; its listener does nothing, and the ad is shown only by
	 * onRestart.
	 */
	private void crearInterstitial(){ 
		interstitialAd = new InterstitialAd(this,AD_UNIT_ID);
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onReceiveAd(final Ad ad) {
			}
			@Override
			public void onPresentScreen(final Ad ad) {
			}
			@Override
			public void onLeaveApplication(final Ad ad) {
			}
			@Override
			public void onFailedToReceiveAd(final Ad ad, final ErrorCode errorCode) {

			}
			@Override
			public void onDismissScreen(final Ad ad) {
			}
		});
		final AdRequest adr = new AdRequest(); 
		interstitialAd.loadAd(adr);
		interstitialAd.loadAd(adr);
	}

	/**
	 * On each restart a ready interstitial is shown and the counter reset to 0; otherwise the
	 * counter grows by one. Either way it is committed, so five restarts without an ad bring it to
	 * 5 and clicks start loading one.
	 */
	protected void onRestart() {
		super.onRestart();
		editorAds=prefsAds.edit();//Para escribir en el SharedPreferences tiene que ser una instancia de editor...
		if(interstitialAd != null && interstitialAd.isReady()){
			interstitialAd.show();
			contadorVistas=0;
		}

		else
			contadorVistas++;
		editorAds.putInt("contadorVistas", contadorVistas);

		editorAds.commit();
	}
}
