/*
 * Shows favourite stops in a RecyclerView and lets rows be dragged to reorder or swiped away. It
 * keeps no list of its own: every count, bind, move and removal goes through the presenter's list,
 * so that list must already hold the stops. Each row is a HeaderFavoriteViewHolder showing the
 * stop's code badge, nickname, name, lines and a nested list of its favourite lines.
 * setReorderCheck switches every row between normal mode (map icon, nested list shown) and reorder
 * mode (reorder icon, nested list hidden) by rebinding them all.
 */
package lorvano.santiagobus.adapter;

import lorvano.santiagobus.R;
import lorvano.santiagobus.listener.Frag_ParadaFavoritaListener;
import lorvano.santiagobus.model.Parada_Favorita;
import lorvano.santiagobus.presenter.Frag_ParadaFavorita_presenter;
import lorvano.santiagobus.viewholders.HeaderFavoriteViewHolder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amulyakhare.textdrawable.TextDrawable;

import java.util.Collections;

/*
 * Adaptador para el recycler de paradas favoritas e incluir los eventos swipe.
 */
public class Adapta_ParadasFavoritas extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter{
    private final Context context;
    private final Frag_ParadaFavorita_presenter mpresenterParadaFavorita;
    /**
     * Read at each bind and passed to each new holder. It starts false, so rows open in normal
     * mode.
     */
    private boolean reorderCheck=false;
    private final Frag_ParadaFavoritaListener mListener;

    public Adapta_ParadasFavoritas(Frag_ParadaFavorita_presenter presenter, Context context, Frag_ParadaFavoritaListener mListener) {
        this.context = context;
        this.mListener = mListener;
        mpresenterParadaFavorita=presenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =  LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemparadafavoritaheader, parent, false);
        // The holder gets the flag's value at creation. Holders already built keep that value,
        // while each bind below uses the current field.
        return new HeaderFavoriteViewHolder(v,reorderCheck,mpresenterParadaFavorita,mListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final Parada_Favorita parada=mpresenterParadaFavorita.getListaParada().get(position);
        final HeaderFavoriteViewHolder vh= (HeaderFavoriteViewHolder) holder;
        TextDrawable mDrawableBuilder = TextDrawable.builder()
                .beginConfig()
                .endConfig()
                .buildRoundRect(String.valueOf(parada.getCodigo()),parada.getColor(), 10);

        vh.imageNumber.setImageDrawable(mDrawableBuilder);
        // Only null hides the nickname. An empty string still shows an empty, visible line.
        if(parada.getApodo()!=null){
            vh.textDescription.setVisibility(View.VISIBLE);
            vh.textDescription.setText(parada.getApodo());
        }else
            vh.textDescription.setVisibility(View.GONE);

        vh.iconMap.setVisibility(View.VISIBLE);
        vh.titleStop.setText(parada.getNombre());
        // The subtitle is the line label from resources followed by the stop's lines string.
        vh.subtitleStop.setText(context.getString(R.string.linea_subtitle).concat(parada.getLineasPorParada()));
        // Normal mode shows the route-map icon and the nested lines. Reorder mode shows a reorder
        // icon and hides the lines.
        if(!reorderCheck){
            vh.iconMap.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_action_rute_map));
            vh.rvitemstop.setVisibility(View.VISIBLE);
        } else {
            vh.iconMap.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_action_reorder_light));
            vh.rvitemstop.setVisibility(View.GONE);
        }

        // Hands the stop's favourite lines to the holder's nested list on every bind, so a
        // recycled row shows the current stop's lines.
        vh.setAdapter(parada.getLineaFavoritaList());

    }

    @Override
    public int getItemCount() {
        return mpresenterParadaFavorita.getListaParada().size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {

        // Swapping neighbours one step at a time moves one item and shifts the ones in between.
        // Moving from 1 to 4 swaps 1-2, 2-3 and 3-4, so the item ends at 4 and the old items 2 to
        // 4 each move up one place.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mpresenterParadaFavorita.getListaParada(), i, i + 1);
            }
        }else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mpresenterParadaFavorita.getListaParada(), i, i - 1);
            }
        }

        // Called after the list is reordered, so the animation matches the data.
        notifyItemMoved(fromPosition,toPosition);
    }

    @Override
    public void onItemDismiss(int position) {
        // Removes the stop from the presenter's list itself. The list is then notified so the row
        // animates out.
        mpresenterParadaFavorita.getListaParada().remove(position);
        notifyItemRemoved(position);
    }

    public void setReorderCheck(boolean bandera){
        this.reorderCheck=bandera;
        // Rebinds every row so each one picks up the icon and nested-list visibility of the new
        // mode.
        notifyItemRangeChanged(0,mpresenterParadaFavorita.getListaParada().size());

    }
}
