/*
 * RecyclerView adapter for incidences. It keeps a reference to the caller's list and reads it on
 * every count and bind. Each row is inflated from item_incidenciav2, and its holder gets its four
 * TextViews through ButterKnife. Binding fills title, start date, optional end date and an HTML
 * description.
 */
package lorvano.santiagobus.adapter;

import lorvano.santiagobus.R;
import lorvano.santiagobus.model.Incidenciav2;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

/**
 * Adaptador de las incidencias
 *
 */


public class AdaptaIncidencia extends RecyclerView.Adapter<AdaptaIncidencia.HeaderViewModel> {

    private Context mContext;
    private ArrayList<Incidenciav2> mListIncidencias;


    public AdaptaIncidencia(Context mContext, ArrayList<Incidenciav2> mListIncidencias) {
        this.mContext = mContext;
        // The list is not copied, so changes the caller makes to it show up at the next count or
        // bind.
        this.mListIncidencias = mListIncidencias;
    }

    @Override
    public HeaderViewModel onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false keeps the row's layout params without
        // adding the row twice, since the RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_incidenciav2, parent, false);
        return new HeaderViewModel(view);
    }


    @Override
    public void onBindViewHolder(HeaderViewModel holder, int position) {
        holder.txtTitleIncident.setText(mListIncidencias.get(position).getTitulo());
        // The start line is the start label, a space, then the date.
        holder.txtDateIniInci.setText(mContext.getString(R.string.fechaInicio).concat(" " + mListIncidencias.get(position).getInicio()));
        // A null end date hides its line. Otherwise the line shows, also on a holder that hid it
        // before, the end label, a space and the date.
        if (mListIncidencias.get(position).getFin() != null) {
            holder.txtDateEndInci.setVisibility(View.VISIBLE);
            holder.txtDateEndInci.setText(mContext.getString(R.string.fechafin).concat(" " + mListIncidencias.get(position).getFin()));
        } else {
            holder.txtDateEndInci.setVisibility(View.GONE);
        }

        // From Android N the two-argument fromHtml with compact mode is used. Older versions only
        // have the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.txtDescInci.setText(Html.fromHtml(mListIncidencias.get(position).getDescripcion(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            holder.txtDescInci.setText(Html.fromHtml(mListIncidencias.get(position).getDescripcion()));
        }
    }


    @Override
    public int getItemCount() {
        return mListIncidencias.size();
    }


    /**
     * Non-static inner class, so each holder keeps a reference to its adapter.
     */
    class HeaderViewModel extends RecyclerView.ViewHolder {

        @BindView(R.id.txtTitleIncident)
        TextView txtTitleIncident;
        @BindView(R.id.txtDateIniInci)
        TextView txtDateIniInci;
        @BindView(R.id.txtDateEndInci)
        TextView txtDateEndInci;
        @BindView(R.id.txtDescInci)
        TextView txtDescInci;

        HeaderViewModel(View itemView) {
            super(itemView);
            // Fills the four annotated fields from the row view once, when the holder is created.
            ButterKnife.bind(this, itemView);
        }

    }
}
