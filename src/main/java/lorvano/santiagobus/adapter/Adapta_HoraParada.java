/*
 * Builds ListView rows for a list of stops. Each row shows a rounded badge with the line number in
 * the stop's colour, then the arrival time and the minutes left. getView reuses a recycled row
 * when one is given and takes its holder back from the view tag, so row layouts are inflated only
 * when needed. Every bind rewrites the badge, background and text, so nothing from a row's earlier
 * position remains. The class is marked @Deprecated.
 */
package lorvano.santiagobus.adapter;

import lorvano.santiagobus.R;
import lorvano.santiagobus.model.Parada;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;

import java.util.ArrayList;

@Deprecated
public class Adapta_HoraParada extends BaseAdapter {
    private Context context;
    private ArrayList<Parada> listaLinea;
    private TextDrawable.IBuilder mDrawableBuilder;

    /**
     * Keeps the caller's list, not a copy, and reads it on every count and bind.
     */
    public Adapta_HoraParada(Context context, ArrayList<Parada> listaLinea) {
        this.context = context;
        this.listaLinea = listaLinea;
    }

    @Override
    public int getCount() {
        return listaLinea.size();
    }

    @Override
    public Object getItem(int position) {
        return listaLinea.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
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

        mDrawableBuilder = TextDrawable.builder().rect();
        // The badge has a 4 px border and a corner radius of 10, and its text is the line number
        // as a string.
        TextDrawable mDrawableBuilder = TextDrawable.builder()
                .beginConfig()
                .withBorder(4) /* thickness in px */
                .endConfig()
                .buildRoundRect(String.valueOf(listaLinea.get(position).getLinea()), listaLinea.get(position).getColor(), 10);
        viewHolder.imageView.setImageDrawable(mDrawableBuilder);
        // The background is set on every bind, so new and recycled rows alike end up transparent.
        viewHolder.view.setBackgroundColor(Color.TRANSPARENT);
        // Only the last six characters of the next-passage string are shown, so a value ending in
        // " 14:05" gives the label + " 14:05 (3m)". A string shorter than six characters throws
        // StringIndexOutOfBoundsException.
        viewHolder.textView.setText(context.getString(R.string.llegadasdelbusalas)
                +listaLinea.get(position).getProximoPaso().substring(listaLinea.get(position).getProximoPaso().length()-6,listaLinea.get(position).getProximoPaso().length())+" ("
                +listaLinea.get(position).getMinutosProximoPaso()+"m)");

        return convertView;
    }

    /**
     * Holds the row's views, found once when the row is inflated and then kept in its tag.
     */
    private static class ViewHolder {
        private View view;
        private TextView textView;
        private TextView subtittle;
        private ImageView imageView;

        private ViewHolder(View view) {
            this.view = view;
            this.imageView=view.findViewById(R.id.imageView);
            this.textView=view.findViewById(R.id.textView);
            this.subtittle=view.findViewById(R.id.textSubtitle);
            // The subtitle is hidden here and never shown again, so it stays hidden for the life
            // of the row.
            this.subtittle.setVisibility(View.GONE);
        }
    }

}
