/*
 * ListView adapter for news items. Each row shows four fields of one Noticia, taken by position
 * from the list passed in.
 */
package lorvano.santiagobus.adapter;

import lorvano.santiagobus.R;
import lorvano.santiagobus.model.Noticia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AdaptaNoticia extends BaseAdapter {

    private Context context;
    private ArrayList<Noticia> listaNoticia;

    public AdaptaNoticia(Context context, ArrayList<Noticia> listaNoticia) {
        this.context = context;
        // Held by reference, so the count follows later changes to the caller's list.
        this.listaNoticia = listaNoticia;

    }

    @Override
    public int getCount() {
        return listaNoticia.size();
    }

    @Override
    public Object getItem(int position) {
        return listaNoticia.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A row is inflated only when the list has no view to recycle. Inflating with a null
        // parent ignores the root's layout params.
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.item_noticia, null);
        }
        // The four TextViews are looked up on every call, recycled rows included, since no holder
        // caches them.
        TextView tituloNoticia = view.findViewById(R.id.tituloNoticia);
        TextView subtituloNoticia = view.findViewById(R.id.subtituloNoticia);
        TextView fechaNoticia = view.findViewById(R.id.fechaNoticia);
        TextView textoNoticia = view.findViewById(R.id.textoNoticia);

        // Title, second title, date and body each go to their own view. All four are rewritten, so
        // a recycled row keeps nothing from its old item.
        tituloNoticia.setText(listaNoticia.get(position).getTitulo());
        subtituloNoticia.setText(listaNoticia.get(position).getTitulo2());
        fechaNoticia.setText(listaNoticia.get(position).getFecha());
        textoNoticia.setText(listaNoticia.get(position).getNoticia());

        return view;
    }


}
