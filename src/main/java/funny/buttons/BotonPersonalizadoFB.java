package funny.buttons;

import android.content.Context;
import android.widget.Button;

/**
 * A cell of the grid: a button that carries its video's id, its category and its flags. Taps and
 * long presses are left to the GridView, whose listeners in Funny_MainActivity handle them.
 */
public class BotonPersonalizadoFB extends Button {

	private boolean	fav			=false;
	private boolean	nuevo		=false;
	private boolean	aleatorio	=false;
	private String	url			="";
	private int		categoria	=0;

	public BotonPersonalizadoFB(final Context context){
		super(context);
		setClickable(false);
		setFocusable(false);
	}

	public boolean isFav() {
		return fav;
	}

	public void setFav(final boolean fav) {
		this.fav=fav;
	}

	public boolean isNuevo() {
		return nuevo;
	}

	public void setNuevo(final boolean nuevo) {
		this.nuevo=nuevo;
	}

	public boolean isAleatorio() {
		return aleatorio;
	}

	public void setAleatorio(final boolean aleatorio) {
		this.aleatorio=aleatorio;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(final String url) {
		this.url=url;
	}

	public int getCategoria() {
		return categoria;
	}

	public void setCategoria(final int categoria) {
		this.categoria=categoria;
	}
}
