/*
 * Shows stops in a ListView, with filtering by name or code and a map button on each row. getView
 * fills a recycled or new row with a badge of the stop code in the stop's colour and a text whose
 * layout depends on infolinea and on the stop's nickname. The map icon's listener opens the route
 * map for that row's stop. filtrarParadasNombre takes a snapshot of the full list on its first
 * call and then rebuilds the shown list in place from that snapshot. devolverParada and every
 * other method read the filtered list, so positions always match the visible rows.
 */
package lorvano.santiagobus.adapter;

import lorvano.santiagobus.R;
import lorvano.santiagobus.maps.Mapa_Ruta_linea;
import lorvano.santiagobus.model.Parada;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amulyakhare.textdrawable.TextDrawable;

import java.util.ArrayList;

@SuppressWarnings("all")
/*
 * Adaptador para los datos de la parada.
 */
public class Adapta_Paradas extends BaseAdapter {
    private Context context;
    private ArrayList<Parada> listaParada;
    /**
     * Null until the first filter. It then holds a shallow copy of the list as it was at that
     * moment, which is the source for every later filter.
     */
    private ArrayList<Parada> listaAux=null;
    private boolean infolinea;
    private boolean boolIconMap=true;

    public Adapta_Paradas(Context context, ArrayList<Parada> listaParadas, boolean infolinea, boolean b) {
        this.context = context;
        // The caller's list is kept, not copied, so filtering clears and refills the caller's own
        // list too.
        this.listaParada = listaParadas;
        this.infolinea = infolinea;
        this.boolIconMap =true;

    }

    @Override
    public int getCount() {
        return listaParada.size();
    }

    @Override
    public Object getItem(int position) {
        return listaParada.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it changes when filtering moves a stop.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // View recycling
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_parada, null);
            // Creamos un nuevo ViewHolder, donde almacenaremos las vistas
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // Reciclamos el viewHolder
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listener below can capture it.
        final int color=listaParada.get(position).getColor();

        // substring from 0 to the length is the whole code, so the badge shows the full stop code.
        TextDrawable mDrawableBuilder = TextDrawable.builder()
                .beginConfig()
                .withBorder(4) /* thickness in px */
                .endConfig()
                .buildRoundRect(String.valueOf(listaParada.get(position).getCodigo().substring(0,listaParada.get(position).getCodigo().length())), color, 10);

        viewHolder.imageView.setImageDrawable(mDrawableBuilder);
        // With infolinea set, the name goes in the title and the line goes in the subtitle.
        // Otherwise, everything is written into the title as one text with several lines.
        if(infolinea){
            viewHolder.textView.setText(listaParada.get(position).getNombre());
            viewHolder.textSubtitle.setText("Linea: ".concat(listaParada.get(position).getLinea()));
        }else {
            // A non-empty nickname gives three lines: nickname, street and line. A null nickname
            // throws NullPointerException here.
            if (listaParada.get(position).getApodo().length()>0){
                viewHolder.textView.setText(String.format("%s\nCalle: %s\n"+context.getString(R.string.linea_subtitle)+" %s", listaParada.get(position).getApodo(),
                        listaParada.get(position).getNombre(), listaParada.get(position).getLinea()));
            }else {
                viewHolder.textView.setText(String.format("Calle: %s\nLinea: %s", listaParada.get(position).getNombre(), listaParada.get(position).getLinea()));
            }

        }
        if(boolIconMap){
            viewHolder.iconMap.setVisibility(View.VISIBLE);
            // The position is stored as the tag and read back when clicked. Each bind sets the tag
            // and a new listener again, so a recycled row opens its current stop.
            viewHolder.iconMap.setTag(position);
            viewHolder.iconMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Mapa_Ruta_linea.class);
                    // The extra joins name and line with "##", so name "A" and line "5" give
                    // "A##5". The stop code is sent as an Integer, so a code that is not a number
                    // throws NumberFormatException on click.
                    intent.putExtra("linea",listaParada.get(Integer.valueOf(v.getTag().toString())).getNombre().concat("##")+listaParada.get(Integer.valueOf(v.getTag().toString())).getLinea());
                    intent.putExtra("color", String.valueOf(color));
                    intent.putExtra("tipoVisualizacion",1);
                    intent.putExtra("parada",Integer.valueOf(listaParada.get(Integer.valueOf(v.getTag().toString())).getCodigo()));
                    context.startActivity(intent);
                }
            });
        }

        return convertView;
    }

    /**
     * An empty text restores the full snapshot. Any other text keeps the stops whose lower-cased
     * name contains the lower-cased text, or whose code contains it. For example, "12" keeps code
     * "1234".
     */
    public void filtrarParadasNombre(String newText) {
        if(listaAux==null)
            listaAux= (ArrayList<Parada>) this.listaParada.clone();
        listaParada.clear();
        if (newText.length() == 0) {
            listaParada.addAll(listaAux);
        } else {
            for (Parada returnModel : listaAux) {
                if (returnModel.getNombre().toLowerCase().contains(newText.toLowerCase()) | returnModel.getCodigo().contains(newText.toLowerCase())) {
                    listaParada.add(returnModel);
                }
            }
        }
        // Redraws the list after the shown list was rebuilt in place.
        notifyDataSetChanged();

    }

    /**
     * The index refers to the filtered list, which is the same order the user sees.
     */
    public Parada devolverParada(int index){
        return listaParada.get(index);
    }

    /**
     * Not static. ButterKnife fills the four annotated fields from the row in the constructor.
     */
    class ViewHolder {
        @BindView(R.id.iconMap)     protected ImageView iconMap;
        @BindView(R.id.imageView)   protected ImageView imageView;
        @BindView(R.id.textSubtitle)protected TextView textSubtitle;
        @BindView(R.id.textView)    protected TextView textView;

        private ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }

}
