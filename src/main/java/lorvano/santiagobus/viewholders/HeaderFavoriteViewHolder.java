/*
 * Holds one favourite-stop row and, through setAdapter, builds a nested list of that stop's
 * favourite lines. Each line row asks the API for the stop's arrivals and keeps the outcome in its
 * LineaFavorita (loading, message, failure, forceSync). That state survives recycling, and a
 * redraw starts no new request unless the line is flagged. Taps and long presses go to the
 * listener by position or line id. The map icon reads the stop from the presenter's list at this
 * holder's position, so that list must be in the outer adapter's order.
 */
package lorvano.santiagobus.viewholders;

import lorvano.santiagobus.App;
import lorvano.santiagobus.R;
import lorvano.santiagobus.listener.Frag_ParadaFavoritaListener;
import lorvano.santiagobus.maps.Mapa_Ruta_linea;
import lorvano.santiagobus.model.Linea;
import lorvano.santiagobus.model.LineaFavorita;
import lorvano.santiagobus.model.Parada_Favorita;
import lorvano.santiagobus.presenter.Frag_ParadaFavorita_presenter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Row of a favourite stop: its header and the list of its favourite lines, each with its next arrival from the API.
 * A tap opens the stop, a long press its menu, and a long press on a line offers to delete it.
 */
public class HeaderFavoriteViewHolder extends RecyclerView.ViewHolder {
    public final ImageView imageNumber;
    public final TextView textDescription;
    public final ImageView iconMap;
    public final TextView titleStop;
    public final TextView subtitleStop;
    public final RecyclerView rvitemstop;
    private final Frag_ParadaFavoritaListener mListener;

    /**
     * reorder is fixed when the holder is built, so a holder made in reorder mode keeps its icon
     * inactive until it is recreated.
     */
    public HeaderFavoriteViewHolder(View itemView, final boolean reorder, final Frag_ParadaFavorita_presenter presenter,
                                    Frag_ParadaFavoritaListener listener) {
        super(itemView);
        mListener = listener;
        imageNumber = itemView.findViewById(R.id.imageNumber);
        textDescription = itemView.findViewById(R.id.textDescription);
        iconMap = itemView.findViewById(R.id.iconMap);
        titleStop = itemView.findViewById(R.id.titleStop);
        subtitleStop = itemView.findViewById(R.id.subtitleStop);
        rvitemstop = itemView.findViewById(R.id.rvitemstop);
        rvitemstop.setLayoutManager(new LinearLayoutManager(itemView.getContext()));

        // Each click reads the current adapter position rather than the one at construction.
        itemView.setOnClickListener(v -> mListener.onClickRecyclerView(getAdapterPosition()));
        itemView.setOnLongClickListener(v -> {
            mListener.onLongHeaderRecyclerView(getAdapterPosition());
            return true;
        });
        // In reorder mode the icon is only the drag handle.
        iconMap.setOnClickListener(v -> {
            if (reorder) return;
            // The presenter's list must be indexed the same way as the outer adapter.
            Parada_Favorita parada = presenter.getListaParada().get(getAdapterPosition());
            Context context = v.getContext();
            context.startActivity(new Intent(context, Mapa_Ruta_linea.class)
                    .putExtra("linea", parada.getNombre().concat("##") + parada.getLineasPorParada())
                    .putExtra("color", String.valueOf(parada.getColor()))
                    .putExtra("tipoVisualizacion", 1)
                    .putExtra("parada", Integer.valueOf(parada.getCodigo())));
        });
    }

    /**
     * Each call creates a fresh adapter. The given list is kept by reference, and the requests
     * change its items in place.
     */
    public void setAdapter(List<LineaFavorita> lineas) {
        rvitemstop.setAdapter(new LineasAdapter(lineas));
    }

    private class LineasAdapter extends RecyclerView.Adapter<LineaHolder> {
        private final List<LineaFavorita> lineas;

        LineasAdapter(List<LineaFavorita> lineas) {
            this.lineas = lineas;
        }

        @Override
        public LineaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LineaHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_linea, parent, false));
        }

        @Override
        public void onBindViewHolder(LineaHolder holder, int position) {
            final LineaFavorita linea = lineas.get(position);
            Context context = holder.itemView.getContext();
            // Asked once, and again whenever a refresh flags the line.
            if (linea.isForceSync() || (!linea.isLoading() && linea.getmMessage() == null && !linea.isFailGetData())) {
                pedirLlegada(context, linea);
            }
            holder.imageView.setImageDrawable(TextDrawable.builder().beginConfig().withBorder(4).endConfig()
                    .buildRoundRect(linea.getMlinea(), linea.getmEstilo(), 10));
            // Loading takes precedence over failure, and failure takes precedence over the
            // message.
            holder.textView.setText(linea.isLoading() ? context.getString(R.string.actualizando)
                    : linea.isFailGetData() ? context.getString(R.string.noHorarios) : linea.getmMessage());
            holder.itemView.setOnLongClickListener(v -> {
                mListener.onLongItemRecyclerView(linea.getmId());
                return true;
            });
        }

        /**
         * Next arrival of the line at its stop: the stop's entry whose sinoptico is the line.
         */
        private void pedirLlegada(final Context context, final LineaFavorita linea) {
            // The flags are set before the call, so any rebind before the answer sees loading and
            // starts no second request.
            linea.setForceSync(false);
            linea.setLoading(true);
            linea.setFailGetData(false, null);
            // The code must parse as an int. Each line asks for the whole stop, so a stop with
            // three favourite lines makes three calls.
            App.globals(context).getApiService().getParada(Integer.parseInt(linea.getmCodigo()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(parada -> {
                        // Cleared so that a stale message is not kept when the new answer has no
                        // matching entry.
                        linea.setmMessage(null);
                        for (Linea paso : parada.getLineas()) {
                            // A line matches when sinoptico equals its code; if several entries
                            // match, the last one's message stays.
                            if (paso.getSinoptico().equals(linea.getMlinea())) {
                                linea.setmMessage(context.getString(R.string.llegadasdelbusalas) + " "
                                        + paso.getProximoPaso().substring(paso.getProximoPaso().length() - 5)
                                        + " (" + paso.getMinutosProximoPaso() + "m)");
                                linea.setDataTime(true);
                            }
                        }
                        // No matching entry counts as a failure, so the row shows the no-timetable
                        // text.
                        linea.setFailGetData(linea.getmMessage() == null, null);
                        linea.setLoading(false);
                        // Redraws every line of this stop; the others are not fetched again
                        // because their flags block it.
                        notifyDataSetChanged();
                    }, error -> {
                        // The failure flag is stored together with the error's message.
                        linea.setFailGetData(true, error.getMessage());
                        linea.setLoading(false);
                        notifyDataSetChanged();
                    });
        }

        @Override
        public int getItemCount() {
            return lineas.size();
        }
    }

    private static class LineaHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView textView;

        LineaHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            textView = itemView.findViewById(R.id.textView);
            // Line rows hide the map icon that the shared item_linea layout carries.
            itemView.findViewById(R.id.iconMap).setVisibility(View.GONE);
        }
    }
}
