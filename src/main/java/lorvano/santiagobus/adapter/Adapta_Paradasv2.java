/*
 * Shows the stops of a line as rows: the stop code on a rounded badge in the stop's colour, and
 * the stop name. Taps are reported to the listener by adapter position, and the caller maps that
 * position back to its own list. The layout's subtitle and map icon are hidden once per holder,
 * because stop rows use neither.
 */
package lorvano.santiagobus.adapter;

import lorvano.santiagobus.R;
import lorvano.santiagobus.listener.AdaptaParadasV2Listenner;
import lorvano.santiagobus.model.Parada;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;

import java.util.ArrayList;

/*
 * Adaptador de las paradas de una línea: código en el color de la parada y nombre. Un toque avisa al listener con la
 * posición.
 */
public class Adapta_Paradasv2 extends RecyclerView.Adapter<Adapta_Paradasv2.ViewHolder> {
    private final ArrayList<Parada> listaParada;
    private final AdaptaParadasV2Listenner mListener;

    /**
     * The Context is not kept; only the list and the listener are used.
     */
    public Adapta_Paradasv2(Context context, ArrayList<Parada> listaParada, AdaptaParadasV2Listenner listener) {
        this.listaParada = listaParada;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_parada, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Parada parada = listaParada.get(position);
        holder.imageView.setImageDrawable(TextDrawable.builder().beginConfig().withBorder(4).endConfig()
                .buildRoundRect(parada.getCodigo(), parada.getColor(), 10));
        holder.textView.setText(parada.getNombre());
        // The position is read at tap time, not at bind time, so it stays right after items move.
        // It is RecyclerView.NO_POSITION (-1) if the row was removed before the tap was handled.
        holder.itemView.setOnClickListener(v -> mListener.onclickItem(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return listaParada.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView textView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            textView = itemView.findViewById(R.id.textView);
            // Hidden in the constructor, so a recycled holder stays hidden without repeating the
            // work on every bind.
            itemView.findViewById(R.id.textSubtitle).setVisibility(View.GONE);
            itemView.findViewById(R.id.iconMap).setVisibility(View.GONE);
        }
    }
}
