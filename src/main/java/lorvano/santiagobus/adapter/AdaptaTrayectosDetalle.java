/*
 * Shows each step of a route as a list row, with an icon chosen by the step's indication and the
 * step's text. The constructor takes the step list from the route object, and getCount, getItem
 * and getView all read that list. getView inflates a new row on every call and does not reuse the
 * view passed in. setPasoArrayList swaps the list those methods read, but it does not notify the
 * list, so the caller must call notifyDataSetChanged to redraw.
 */
package lorvano.santiagobus.adapter;

import lorvano.santiagobus.R;
import lorvano.santiagobus.model.Paso;
import lorvano.santiagobus.model.Trayecto_llevame;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;

import java.util.ArrayList;

/*
 * Adaptador para enseñar los pasos de un trayecto.
 */
public class AdaptaTrayectosDetalle extends BaseAdapter {
    /**
     * Used only to inflate the row layout.
     */
    private Context context;
    private Trayecto_llevame trayectoLlevame;
    private ArrayList<Paso> pasoArrayList;

    public AdaptaTrayectosDetalle(Trayecto_llevame trayectoLlevame, Context context) {
        this.trayectoLlevame = trayectoLlevame;
        this.context= context;
        // The adapter keeps the route's own list, not a copy, so changes to that list show up at
        // the next redraw.
        pasoArrayList=trayectoLlevame.getPasoArrayList();
    }

    @Override
    public int getCount() {
        return pasoArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return pasoArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The recycled view argument is not used, so each call builds and tags a fresh row and
        // holder.
        View rowView = View.inflate(context, R.layout.item_detalle_trayecto, null);
        ViewHolder viewHolder = new ViewHolder(rowView);
        rowView.setTag(viewHolder);

        // A null indication throws NullPointerException, because a switch on a String dereferences
        // it.
        switch (pasoArrayList.get(position).getIndicaciones()){
            case "CAMBIO_LINEA":
                viewHolder.imageView.setImageResource(R.drawable.ic_action_reload);
                break;
            case "CAMBIO_SENTIDO":
                viewHolder.imageView.setImageResource(R.drawable.ic_action_redo);
                break;
            case "TRAYECTO_PIE":
                viewHolder.imageView.setImageResource(R.drawable.ic_caminar);
                break;
            default:
                // Any indication other than the three named ones is treated as a bus step. It
                // draws a rectangle with the line text, filled with the colour parsed from the
                // style string, such as "#FF0000". Color.parseColor throws
                // IllegalArgumentException on a string it cannot read.
                TextDrawable mDrawableBuilder = TextDrawable.builder()
                        .beginConfig()
                        .endConfig()
                        .buildRect(pasoArrayList.get(position).getPasoPropiedades().getLinea(), Color.parseColor(pasoArrayList.get(position).getPasoPropiedades().getEstilo()));
                viewHolder.imageView.setImageDrawable(mDrawableBuilder);
                break;
        }
        // Removes the opening span tag with class parada-codigo and every closing span tag but
        // keeps their text, so `Parada <span class="parada-codigo">123</span>` becomes "Parada
        // 123".
        viewHolder.txtDetalle.setText(pasoArrayList.get(position).getTipo().replace("<span class=\"parada-codigo\">","").replace("</span>",""));
        
        return rowView;
    }
    
    public void setPasoArrayList(ArrayList<Paso> pasoArrayList) {
        this.pasoArrayList = pasoArrayList;
    }

    /**
     * Holds the icon and text views found once in a freshly inflated row.
     */
    private static class ViewHolder {
        private View view;
        private ImageView imageView;
        private TextView txtDetalle;

        private ViewHolder(View view) {
            this.view = view;
            this.txtDetalle = (TextView) view.findViewById(R.id.txtparadaruta);
            this.imageView = (ImageView) view.findViewById(R.id.imgparadaruta);
        }
    }
}
