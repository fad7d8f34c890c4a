/*
 * Binds each line to a row that shows its code as a rounded badge in the line's colour, plus its
 * description. Tapping the map icon opens the route map for that line. Tapping the row reads the
 * line's outbound and return directions from the bundled database and lists them in a dialog, with
 * a timetable entry appended last. Choosing a direction swaps in the stop-list fragment for that
 * line and direction; choosing the timetable opens the route screen. The Context must be an
 * AppCompatActivity that has R.id.mainContent, because the dialog casts it to one.
 */
package lorvano.santiagobus.adapter;

import lorvano.santiagobus.App;
import lorvano.santiagobus.MuestraTrayecto;
import lorvano.santiagobus.R;
import lorvano.santiagobus.maps.Mapa_Ruta_linea;
import lorvano.santiagobus.model.Linea;
import lorvano.santiagobus.view.fragment.Frag_ListarParadasPorLinea;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;

import java.util.ArrayList;

/*
 * Adaptador de la lista de líneas. Un toque ofrece los sentidos de la línea y su horario; el icono abre su mapa.
 */
public class Adapta_Lineasv2 extends RecyclerView.Adapter<Adapta_Lineasv2.ViewHolder> {
    private final ArrayList<Linea> listaLinea;
    private final Context mContext;

    public Adapta_Lineasv2(ArrayList<Linea> listaLinea, Context context) {
        this.listaLinea = listaLinea;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_linea, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Linea linea = listaLinea.get(position);
        holder.imageView.setImageDrawable(TextDrawable.builder().beginConfig().withBorder(4).endConfig()
                .buildRoundRect(linea.getLinea(), Color.parseColor(linea.getEstilo()), 10));
        holder.textView.setText(linea.getDescripcion());
        // Sends tipoVisualizacion 0 with the line code and the raw style string, unlike favourite
        // stop rows, which send 1 with a stop code.
        holder.iconMap.setOnClickListener(v -> mContext.startActivity(new Intent(mContext, Mapa_Ruta_linea.class)
                .putExtra("tipoVisualizacion", 0).putExtra("linea", linea.getLinea()).putExtra("color", linea.getEstilo())));
        holder.itemView.setOnClickListener(v -> opciones(linea.getLinea()));
    }

    /**
     * Offers the line's directions (only the first when it has no return) and its timetable.
     */
    private void opciones(final String linea) {
        // Only the first matching row is read. With no row, no directions are listed and the
        // dialog holds only the timetable entry.
        Cursor c = App.globals(mContext).getSqliteAssets().getReadableDatabase()
                .rawQuery("select ida, vuelta from lineas where linea = ?", new String[]{linea});
        final ArrayList<String> sentidos = new ArrayList<>();
        if (c.moveToNext()) {
            sentidos.add(c.getString(0));
            // vuelta is optional: null or empty means a one-way line, so only one direction is
            // offered.
            if (c.getString(1) != null && c.getString(1).length() > 0) sentidos.add(c.getString(1));
        }
        c.close();
        // Counted before the timetable item is appended, so it is also that item's index: 2 with
        // ida and vuelta, 1 with only ida, 0 with no row.
        final int totalSentidos = sentidos.size();
        sentidos.add(mContext.getString(R.string.horariolinea) + linea);
        new AlertDialog.Builder(mContext)
                .setTitle(mContext.getString(R.string.Linea) + linea)
                .setItems(sentidos.toArray(new String[0]), (dialog, which) -> {
                    // The index equal to totalSentidos is the appended timetable item.
                    if (which == totalSentidos) {
                        mContext.startActivity(new Intent(mContext, MuestraTrayecto.class).putExtra("linea", linea));
                        return;
                    }
                    Bundle args = new Bundle();
                    args.putString("linea", linea);
                    // Index 0 is always ida, and any other direction index can only be 1, the
                    // return.
                    args.putString("direccion", which == 0 ? "IDA" : "VUELTA");
                    Frag_ListarParadasPorLinea fragment = new Frag_ListarParadasPorLinea();
                    fragment.setArguments(args);
                    // The cast throws ClassCastException if the adapter was given a
                    // non-AppCompatActivity Context.
                    AppCompatActivity activity = (AppCompatActivity) mContext;
                    // addToBackStack lets Back return to the line list.
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.mainContent, fragment)
                            .addToBackStack(null).commit();
                    activity.setTitle(mContext.getString(R.string.Linea) + linea);
                    // The chosen direction's text becomes the subtitle; this needs the activity to
                    // have a support action bar.
                    activity.getSupportActionBar().setSubtitle(sentidos.get(which));
                })
                .show();
    }

    @Override
    public int getItemCount() {
        return listaLinea.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final ImageView iconMap;
        final TextView textView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            iconMap = itemView.findViewById(R.id.iconMap);
            textView = itemView.findViewById(R.id.textView);
        }
    }
}
