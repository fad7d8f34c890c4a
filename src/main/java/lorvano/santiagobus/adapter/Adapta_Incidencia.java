/*
 * Builds ListView rows for a list of incidents, each showing its date, title and description. The
 * description is turned from HTML into styled text. getView reuses a recycled row when one is
 * given and takes its holder back from the view tag, inflating the layout only when there is none.
 * Each bind rewrites all three text views, so a recycled row shows only the current incident.
 */
package lorvano.santiagobus.adapter;

import lorvano.santiagobus.R;
import lorvano.santiagobus.model.Incidencia;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;

import java.util.ArrayList;

/*
 * Adaptador para la pantalla de incidencias.
 */
public class Adapta_Incidencia extends BaseAdapter {
    private Context context;
    private ArrayList<Incidencia> listaIncidencia;
    private TextDrawable.IBuilder mDrawableBuilder;

    /**
     * Keeps the caller's list, not a copy, and reads it on every count and bind.
     */
    public Adapta_Incidencia(Context context, ArrayList<Incidencia> listaIncidencia) {
        this.context = context;
        this.listaIncidencia = listaIncidencia;
    }

    @Override
    public int getCount() {
        return listaIncidencia.size();
    }

    @Override
    public Object getItem(int position) {
        return listaIncidencia.get(position);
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
            convertView = View.inflate(context, R.layout.item_incidencia, null);
            // Creamos un nuevo ViewHolder, donde almacenaremos las vistas
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // Reciclamos el viewHolder
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        mDrawableBuilder = TextDrawable.builder().rect();
        viewHolder.fecha.setText(listaIncidencia.get(position).getFecha());
        viewHolder.titulo.setText(listaIncidencia.get(position).getTitulo());
        // Html.fromHtml turns markup such as bold or line-break tags into styled text instead of
        // showing the raw tags.
        viewHolder.descripcion.setText(Html.fromHtml(listaIncidencia.get(position).getDescripcion()));

        return convertView;
    }

    /**
     * Holds the three text views, found once when the row is inflated and then kept in its tag.
     */
    private static class ViewHolder {
        private View view;
        private TextView fecha;
        private TextView titulo;
        private TextView descripcion;

        private ViewHolder(View view) {
            this.view = view;
            // The fields map to layout ids as they stand: date to txtTitleIncident, title to
            // horaPrevista and description to distancia.
            this.fecha=view.findViewById(R.id.txtTitleIncident);
            this.titulo=view.findViewById(R.id.horaPrevista);
            this.descripcion=view.findViewById(R.id.distancia);
        }
    }

}
