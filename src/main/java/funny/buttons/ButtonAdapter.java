/*
 * Serves a list of ready-made button views to a list widget: the count and items come straight
 * from the stored list, and each row shown is the stored view itself.
 */
package funny.buttons;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class ButtonAdapter extends BaseAdapter {
	
	private List botones;
	/**
	 * Keeps the given list itself, so later changes to it show up on the next refresh; the
	 * activity argument is not stored.
	 */
	public ButtonAdapter(Funny_MainActivity a,List b){
		botones=b;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		
		return botones.size();
		
	}
	
	@Override
	public Object getItem(int position) {
		
		return botones.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Every position reports the same id, 0.
		return 0;
	}
	
	// The list items are the button views themselves
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v=convertView;
		if (v == null) {
			BotonPersonalizadoFB botTemp= new BotonPersonalizadoFB(parent.getContext());
		}
		// Each item must be a BotonPersonalizadoFB, or the cast throws ClassCastException.
		return (BotonPersonalizadoFB)botones.get(position);
	}
}
