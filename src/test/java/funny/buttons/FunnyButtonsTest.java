/*
 * Robolectric tests that drive Funny_MainActivity through its real views and lifecycle, checking
 * the grid, category spinner, search box, favorites, sharing, own promo banner, interstitial
 * counter, rating dialog and button sizing. Each test starts from the activity built in arrancar,
 * and volver reuses its controller to pause, stop and restart it. After each action esperar idles
 * the main looper so posted work runs before asserting. Started activities, toasts and dialogs are
 * read back from Robolectric shadows.
 */
package funny.buttons;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FunnyButtonsTest {

	/**
	 * Web store page prefix: a package name is appended, and it is the address a view intent falls
	 * back to when market: cannot be resolved.
	 */
	private static final String TIENDA_WEB="https://play.google.com/store/apps/details?id=";

	private ActivityController<Funny_MainActivity> controlador;
	private Funny_MainActivity actividad;
	private GridView grid;

	@Before
	public void arrancar() {
		// Robolectric gives each test a fresh application with empty shared preferences, so every
		// test starts with no favorites and with setup as the first launch.
		controlador=Robolectric.buildActivity(Funny_MainActivity.class).setup();
		actividad=controlador.get();
		esperar();
		grid=actividad.findViewById(R.id.miGridView);
	}

	@Test
	public void alArrancarMuestraLasCategoriasYTodosLosVideosOrdenados() {
		final List<String> categorias=new ArrayList<String>();
		for(int i=0;i<actividad.spCategorias.getCount();i++)
			categorias.add((String)actividad.spCategorias.getItemAtPosition(i));
		assertEquals(Arrays.asList("General", "Favorites", "New", "Animals", "Fails", "Falls", "Vehicles"), categorias);

		final List<BotonPersonalizadoFB> botones=botones();
		// One cell per video plus the random cell, which the adapter keeps last.
		assertEquals(Funny_MainActivity.urlsGeneral.length+1, botones.size());
		// Stopping at size-2 leaves the random cell out of the order check, and the strict
		// less-than also rules out two titles that are equal ignoring case.
		for(int i=0;i<botones.size()-2;i++)
			assertTrue(String.CASE_INSENSITIVE_ORDER.compare(texto(botones.get(i)), texto(botones.get(i+1)))<0);
		assertTrue(botones.get(botones.size()-1).isAleatorio());
		assertEquals(new HashSet<String>(Arrays.asList(Funny_MainActivity.urlsGeneral)), urls());
		// Entry 5 of urlsGeneral pairs with video5, "2Animal 2"
		final BotonPersonalizadoFB quinto=boton(Funny_MainActivity.urlsGeneral[5]);
		assertEquals("Animal 2", texto(quinto));
		assertEquals(2, quinto.getCategoria());
	}

	@Test
	public void laCategoriaElegidaFiltraLosVideos() {
		elegirCategoria(R.string.animales);
		// Animals holds 48 videos, all with category number 2.
		assertEquals(48, botones().size());
		for(final BotonPersonalizadoFB boton:botones())
			assertEquals(2, boton.getCategoria());

		elegirCategoria(R.string.nuevos);
		// The end of subList is exclusive, so New is entries 182 to 190, nine videos.
		assertEquals(new HashSet<String>(Arrays.asList(Funny_MainActivity.urlsGeneral).subList(182, 191)), urls());

		// marcarFav is called directly, without the long-press dialog, and Favorites then shows
		// only that video.
		actividad.marcarFav(boton(Funny_MainActivity.urlsGeneral[3]));
		elegirCategoria(R.string.favoritos);
		assertEquals(new HashSet<String>(Arrays.asList(Funny_MainActivity.urlsGeneral[3])), urls());
	}

	@Test
	public void laBusquedaFiltraSinMayusculasDentroDeLaCategoria() {
		final EditText busqueda=actividad.findViewById(R.id.busqueda);
		// In General no title contains "ran" ignoring case; only the random cell matches.
		busqueda.setText("RAN");
		assertEquals(1, botones().size());
		assertTrue(botones().get(0).isAleatorio());

		busqueda.setText("fa");
		// The search text stays applied when the category changes: within Falls, "fa" keeps 47
		// titles, all starting "Fall ".
		elegirCategoria(R.string.caidas);
		assertEquals(47, botones().size());
		for(final BotonPersonalizadoFB boton:botones())
			assertTrue(texto(boton).startsWith("Fall "));

		busqueda.setText("Vehicle");
		elegirCategoria(R.string.nuevos);
		assertEquals(new HashSet<String>(Arrays.asList(Funny_MainActivity.urlsGeneral[182], Funny_MainActivity.urlsGeneral[186],
				Funny_MainActivity.urlsGeneral[190])), urls());

		// In New not even the random cell matches "ran", unlike in General.
		busqueda.setText("ran");
		assertTrue(botones().isEmpty());
	}

	@Test
	public void tocarUnVideoLoAbreYSinRedAvisa() {
		final BotonPersonalizadoFB celda=(BotonPersonalizadoFB)grid.getChildAt(1);
		// A real down and up on the grid, so its own touch handling picks the cell rather than
		// performItemClick.
		tocar(celda);
		final Intent intent=shadowOf(actividad).getNextStartedActivity();
		assertEquals(YoutubeActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(celda.getUrl(), intent.getStringExtra("id_video"));

		final YoutubeActivity video=Robolectric.buildActivity(YoutubeActivity.class, intent).setup().get();
		// setContentView places the WebView in the content frame, where it is the first child.
		final WebView web=(WebView)((ViewGroup)video.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertEquals("https://www.youtube.com/embed/"+celda.getUrl(), shadowOf(web).getLastLoadedUrl());

		// With the default network inactive, the tap starts nothing and the nointernet toast shows
		// instead.
		sinRed();
		tocar(celda);
		assertNull(shadowOf(actividad).getNextStartedActivity());
		assertEquals(actividad.getString(R.string.nointernet), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void randomNoRepiteHastaHaberlosMostradoTodos() {
		final Set<String> vistos=new HashSet<String>();
		// As many presses as there are videos: since the set of ids ends up equal to the whole
		// array, no id came twice within the round.
		for(int i=0;i<Funny_MainActivity.urlsGeneral.length;i++)
			vistos.add(pulsarRandom().getStringExtra("id_video"));
		assertEquals(new HashSet<String>(Arrays.asList(Funny_MainActivity.urlsGeneral)), vistos);
		assertTrue(vistos.contains(pulsarRandom().getStringExtra("id_video")));
	}

	@Test
	public void pulsarLargoUnVideoLoCompartePoneYQuitaDeFavoritos() {
		final BotonPersonalizadoFB boton=botones().get(0);
		shadowOf(pulsarLargo(0)).clickOnItem(0);
		final Intent enviar=compartido();
		assertEquals(actividad.getString(R.string.asunto_compartir)+" http://www.youtube.com/watch?v="+boton.getUrl(),
				enviar.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(actividad.getString(R.string.texto_compartir)+" "+TIENDA_WEB+"funny.buttons", enviar.getStringExtra(Intent.EXTRA_TEXT));

		// Item 1 reads Add or Remove from favorites according to the button's flag, and clicking
		// it toggles the flag.
		final AlertDialog marcar=pulsarLargo(0);
		assertArrayEquals(new CharSequence[]{"Share", "Add to favorites"}, shadowOf(marcar).getItems());
		shadowOf(marcar).clickOnItem(1);
		assertTrue(boton.isFav());
		final AlertDialog desmarcar=pulsarLargo(0);
		assertEquals("Remove from favorites", shadowOf(desmarcar).getItems()[1]);
		shadowOf(desmarcar).clickOnItem(1);
		assertFalse(boton.isFav());
		assertTrue(actividad.urlFavoritos.isEmpty());
	}

	@Test
	public void pulsarLargoRandomComparteUnVideoAlAzar() {
		// The random cell, last in the adapter, shows no dialog on long press and shares at once.
		assertNull(pulsarLargo(grid.getAdapter().getCount()-1));
		final String asunto=compartido().getStringExtra(Intent.EXTRA_SUBJECT);
		// The subject ends in a watch address, so the id is whatever follows its last '='.
		final String id=asunto.substring(asunto.lastIndexOf('=')+1);
		assertTrue(Arrays.asList(Funny_MainActivity.urlsGeneral).contains(id));
		// Once shared, the chosen id is absent from listaUrlsRandom.
		assertFalse(actividad.listaUrlsRandom.contains(id));
	}

	@Test
	public void losFavoritosSobrevivenAUnReinicio() {
		final String url=botones().get(0).getUrl();
		actividad.marcarFav(botones().get(0));
		// The system may kill the stopped process without calling onDestroy.
		controlador.pause().stop();

		// A new activity reads the favorites back; since onDestroy never ran, they must have been
		// saved by pause or stop.
		actividad=Robolectric.buildActivity(Funny_MainActivity.class).setup().get();
		esperar();
		assertTrue(boton(url).isFav());
		assertEquals(1, actividad.urlFavoritos.size());
	}

	@Test
	public void laPubliPropiaAbreLaTiendaDeSuApp() {
		final LinearLayout publi=actividad.findViewById(R.id.publi);
		final List<String> paquetes=Arrays.asList("videos.callejeros", "videos.monologos", "frases.reggeaton", "standup.comedy.videos");
		final int[] imagenes={R.drawable.publicallejeros, R.drawable.publimonologos, R.drawable.publifrases, R.drawable.publistandup};
		// Option 1 must pick one of packages 0 to 2 and option 2 one of packages 2 or 3; the
		// banner image has the same index as its package.
		for(int opcion=1;opcion<=2;opcion++){
			actividad.sacarPubliPropia(opcion);
			final int indice=paquetes.indexOf(actividad.nombrePaquete);
			assertTrue(opcion==1 ? indice<3 : indice>=2);
			assertEquals(imagenes[indice], shadowOf(publi.getBackground()).getCreatedFromResId());
			publi.performClick();
			assertEquals("market://details?id="+actividad.nombrePaquete, shadowOf(actividad).getNextStartedActivity().getDataString());
		}

		// With nothing that takes market:, the https store page opens
		final String web=TIENDA_WEB+actividad.nombrePaquete;
		navegadorSolo(web);
		publi.performClick();
		assertEquals(web, shadowOf(actividad).getNextStartedActivity().getDataString());
	}

	/** Gives a toast from Toast.makeText a text view, as Android does for apps that target SDK 29. */
	@Implements(Toast.class)
	public static class ShadowToastConVista extends ShadowToast {
		@Implementation
		protected static Toast makeText(final Context context, final CharSequence text, final int duration) {
			// The base shadow still builds and records the toast; only a text view is added.
			final Toast toast=ShadowToast.makeText(context, text, duration);
			final TextView vista=new TextView(context);
			vista.setText(text);
			toast.setView(vista);
			return toast;
		}
	}

	@Test
	@Config(shadows=ShadowToastConVista.class)
	public void laPubliPropiaSinRedAvisaConUnToast() {
		actividad.sacarPubliPropia(2);
		sinRed();
		actividad.findViewById(R.id.publi).performClick();
		assertNull(shadowOf(actividad).getNextStartedActivity());
		// The activity's toast view is a LinearLayout whose child at index 1 holds the message.
		final LinearLayout vista=(LinearLayout)ShadowToast.getLatestToast().getView();
		assertEquals(actividad.getString(R.string.nointernet), ((TextView)vista.getChildAt(1)).getText().toString());
	}

	@Test
	public void trasMasDeCuatroVueltasUnVideoCargaElIntersticialYLaVueltaLoMuestra() {
		// Each return to the activity adds one to contadorVistas: four returns, then a video and
		// its return, make 5.
		for(int i=0;i<4;i++)
			volver();
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		volver();
		assertEquals(5, actividad.contadorVistas);

		// At that count a video click loads the interstitial; the next return shows it and resets
		// the counter to 0, both in memory and in prefsAds.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		volver();
		assertEquals(0, actividad.contadorVistas);
		assertEquals(0, actividad.getSharedPreferences("prefsAds", Context.MODE_PRIVATE).getInt("contadorVistas", -1));
	}

	@Test
	public void elDialogoDeValorarSaleEnSuLanzamientoYGuardaLaEleccion() {
		// setup was launch 1; the returns at i=1, 2 and 3 make launches 2 to 4 with no dialog, and
		// the next return is launch 5, the first to ask.
		for(int i=1;i<AppRater.LANZAMIENTOS_HASTA_PREGUNTAR-1;i++)
			volver();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		volver();
		final AlertDialog primero=ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(actividad.getString(R.string.valorar_titulo), shadowOf(primero).getTitle());
		// Remind later leaves the flag unset, so the next return shows a new dialog.
		pulsar(primero, AlertDialog.BUTTON_NEUTRAL);
		volver();
		final AlertDialog segundo=ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(primero, segundo);
		pulsar(segundo, AlertDialog.BUTTON_NEGATIVE);

		// After No thanks a brand-new activity shows no dialog, so the latest dialog is still the
		// second one.
		Robolectric.buildActivity(Funny_MainActivity.class).setup();
		assertSame(segundo, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void valorarAbreLaTiendaYNoPreguntaMas() {
		for(int i=1;i<AppRater.LANZAMIENTOS_HASTA_PREGUNTAR;i++)
			volver();
		final String web=TIENDA_WEB+"funny.buttons";
		// Only the https page resolves, so the rate button lands there after market: fails.
		navegadorSolo(web);
		final AlertDialog dialogo=ShadowAlertDialog.getLatestAlertDialog();
		pulsar(dialogo, AlertDialog.BUTTON_POSITIVE);
		assertEquals(web, shadowOf(actividad).getNextStartedActivity().getDataString());
		volver();
		assertSame(dialogo, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void elTamañoDeLosBotonesDependeDeLaAlturaYLaOrientacion() {
		// Each row gives screen height, expected button height and text size; rows 0 to 2 run in
		// portrait and rows 3 to 5 in landscape, so 480 gives 120 in portrait but 220 in
		// landscape, and one pixel below 480 or 320 drops to 88.
		final int[][] casos={{800, 220, 8}, {480, 120, 9}, {479, 88, 8}, {480, 220, 8}, {320, 120, 9}, {319, 88, 8}};
		for(int i=0;i<casos.length;i++){
			// Orientation is written straight into the live configuration and height is set by
			// hand, so calcularTamaño reads them without a real rotation.
			actividad.getResources().getConfiguration().orientation=i<3 ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
			actividad.height=casos[i][0];
			actividad.calcularTamaño();
			assertEquals(casos[i][1], actividad.heightBoton);
			assertEquals(casos[i][2], actividad.sizeTexto);
		}
	}

	private void pulsar(final AlertDialog dialogo, final int boton) {
		dialogo.getButton(boton).performClick();
		esperar();
	}

	private void esperar() {
		// Advancing the paused main looper by one second also runs posts delayed up to that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private List<BotonPersonalizadoFB> botones() {
		final List<BotonPersonalizadoFB> botones=new ArrayList<BotonPersonalizadoFB>();
		for(int i=0;i<grid.getAdapter().getCount();i++)
			botones.add((BotonPersonalizadoFB)grid.getAdapter().getItem(i));
		return botones;
	}

	private Set<String> urls() {
		final Set<String> urls=new HashSet<String>();
		for(final BotonPersonalizadoFB boton:botones())
			if(!boton.isAleatorio())
				urls.add(boton.getUrl());
		return urls;
	}

	private BotonPersonalizadoFB boton(final String url) {
		// Searches listaBotones, so it finds a button whatever the current filter, and returns
		// null if no button has that id.
		for(final BotonPersonalizadoFB boton:actividad.listaBotones)
			if(boton.getUrl().equals(url))
				return boton;
		return null;
	}

	private static String texto(final TextView vista) {
		return vista.getText().toString();
	}

	private void elegirCategoria(final int categoria) {
		// The spinner is set by the position of the label in categoriasOrdenadas, so the string
		// resource picks the category.
		actividad.spCategorias.setSelection(Arrays.asList(actividad.categoriasOrdenadas).indexOf(actividad.getString(categoria)));
		esperar();
	}

	private void tocar(final View celda) {
		// getLeft and getTop are relative to the grid, as are the coordinates of events dispatched
		// to it.
		final float x=celda.getLeft()+celda.getWidth()/2f;
		final float y=celda.getTop()+celda.getHeight()/2f;
		final long ahora=SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(ahora, ahora, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up comes 50 ms after the down, far short of a long press, so the grid treats it as a
		// tap.
		grid.dispatchTouchEvent(MotionEvent.obtain(ahora, ahora+50, MotionEvent.ACTION_UP, x, y, 0));
		esperar();
	}

	private Intent pulsarRandom() {
		final int ultima=grid.getAdapter().getCount()-1;
		// getView builds a view for the last position even when that cell is off screen.
		grid.performItemClick(grid.getAdapter().getView(ultima, null, grid), ultima, 0);
		return shadowOf(actividad).getNextStartedActivity();
	}

	/** Long-presses the cell at the position and returns the options dialog that shows, if any. */
	private AlertDialog pulsarLargo(final int posicion) {
		final View celda=grid.getAdapter().getView(posicion, null, grid);
		assertTrue(grid.getOnItemLongClickListener().onItemLongClick(grid, celda, posicion, 0));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The ACTION_SEND inside the chooser that the activity started. */
	private Intent compartido() {
		final Intent elegir=shadowOf(actividad).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, elegir.getAction());
		final Intent enviar=elegir.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, enviar.getAction());
		return enviar;
	}

	private void sinRed() {
		shadowOf((ConnectivityManager)actividad.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
	}

	/** Leaves only a browser for the address: nothing takes market: any more. */
	private void navegadorSolo(final String direccion) {
		// With activity checking on, startActivity throws ActivityNotFoundException for any intent
		// that nothing resolves, such as market: here.
		shadowOf(actividad.getApplication()).checkActivities(true);
		final ResolveInfo navegador=new ResolveInfo();
		navegador.activityInfo=new ActivityInfo();
		navegador.activityInfo.packageName="navegador";
		navegador.activityInfo.name="navegador.Navegador";
		shadowOf(actividad.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(direccion)), navegador);
	}

	/** Leaves the activity and comes back to it, as after a video; restart() starts it too. */
	private void volver() {
		// restart() runs onRestart and onStart before resume, so every return counts as a launch
		// for the rating dialog and as a return for contadorVistas.
		controlador.pause().stop().restart().resume();
		esperar();
	}
}
