/*
 * ListView adapter for route results. For each row it looks up the colours of the origin and
 * destination lines in the bundled database. It draws the origin line as a coloured text badge and
 * adds a second badge when the route changes line. It shows how many stops the route has and wires
 * a map icon that opens Mapa_Ruta_linea with that route. The looked-up origin colour is also
 * written back into the route object, which is how the map screen receives it.
 */
package lorvano.santiagobus.adapter;

import lorvano.santiagobus.App;
import lorvano.santiagobus.R;
import lorvano.santiagobus.dataBase.SqliteAssets;
import lorvano.santiagobus.maps.Mapa_Ruta_linea;
import lorvano.santiagobus.model.Trayecto_llevame;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;

import java.util.ArrayList;

public class AdaptaTrayectos extends BaseAdapter {


    /**
     * Held by reference. The adapter writes the looked-up colour into these objects while binding.
     */
    private ArrayList<Trayecto_llevame> trayectoLlevameArrayList;
    private Context context;
    private TextDrawable.IBuilder mDrawableBuilder;

    public AdaptaTrayectos(ArrayList<Trayecto_llevame> trayectoLlevameArrayList, Context context) {
        this.trayectoLlevameArrayList = trayectoLlevameArrayList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return trayectoLlevameArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return trayectoLlevameArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row view is created only when none is passed to recycle. Every row, new or
        // recycled, is then filled for its position, including the database lookup.
        if (view == null) {
            view = View.inflate(context, R.layout.item_trayecto, null);
            // The holder is stored as the row's tag, so recycled rows skip the findViewById calls.
            view.setTag(new ViewHolder(view));
        }
        ViewHolder holder = (ViewHolder) view.getTag();

        mDrawableBuilder = TextDrawable.builder()
                .rect();

        SqliteAssets db = App.globals(context).getSqliteAssets();
        // The "L" is stripped before matching, so "L5" is looked up as "5". Both lines are
        // queried in one statement.
        String origen = trayectoLlevameArrayList.get(position).getLineaOrigen().replace("L", "");
        // The line names are bound as arguments rather than concatenated. LIKE without wildcards
        // works as an equality test that ignores ASCII case.
        Cursor c = db.getReadableDatabase().rawQuery("select color, linea from lineas where linea like ? or linea like ?",
                new String[]{origen, trayectoLlevameArrayList.get(position).getLineaDestino().replace("L", "")});
        // color[0] is the origin line's colour, for the first badge, and color[1] the destination
        // line's, for the second, whatever order the rows come in.
        String[] color = new String[2];
        while (c.moveToNext()) {
            // Column 1 is the line name and column 0 its colour. A name equal to the origin goes
            // to slot 0, and any other to slot 1.
            color[c.getString(1).equalsIgnoreCase(origen) ? 0 : 1] = c.getString(0);
        }
        db.close();


        TextDrawable drawableanterior = TextDrawable.builder().beginConfig()
                .withBorder(4)
                .endConfig()
                .buildRect(String.valueOf(trayectoLlevameArrayList.get(position).getLineaOrigen()), Color.parseColor(color[0]));
        // The colour is saved on the route before the click listener below reads it back for the
        // map screen.
        trayectoLlevameArrayList.get(position).setColor(color[0]);
        holder.imageView.setImageDrawable(drawableanterior);
        // Every bind clears the row background to transparent.
        holder.view.setBackgroundColor(Color.TRANSPARENT);

        // The text is the label followed by the number of steps in the route, e.g. label + "7".
        holder.textViewPasos.setText(context.getString(R.string.paradasTrayecto) + String.valueOf(trayectoLlevameArrayList.get(position).getPasoArrayList().size()));

        // A recycled row drops the second badge of the route it showed before.
        LinearLayout badges = (LinearLayout) view.findViewById(R.id.linearLayout);
        // Child 0 is kept. When it is the only child, the count removed is zero.
        badges.removeViews(1, badges.getChildCount() - 1);
        if (trayectoLlevameArrayList.get(position).isCambiosLinea()) {

            //Meto la siguiente linea
            TextDrawable drawableSiguiente = TextDrawable.builder().beginConfig()
                    .withBorder(4)
                    .endConfig()
                    .buildRect(trayectoLlevameArrayList.get(position).getLineaDestino(), Color.parseColor(color[1]));

            ImageView imageView = new ImageView(context);
            imageView.setImageDrawable(drawableSiguiente);
            // The added badge gets a fixed square size from R.dimen.imageview for both width and
            // height.
            imageView.setLayoutParams(new AbsListView.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.imageview), context.getResources().getDimensionPixelSize(R.dimen.imageview)));

            badges.addView(imageView);

        }


        holder.iconMap.setVisibility(View.VISIBLE);
        // The position is stored in the icon's tag, and the click reads it back to choose the
        // route to open.
        holder.iconMap.setTag(position);
        holder.iconMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Mapa_Ruta_linea.class);
                // The route is sent as a Parcelable extra, next to its saved colour and display
                // type 2.
                intent.putExtra("trayecto", (Parcelable) trayectoLlevameArrayList.get(Integer.valueOf(view.getTag().toString())));
                intent.putExtra("color", trayectoLlevameArrayList.get(Integer.valueOf(view.getTag().toString())).getColor());
                intent.putExtra("tipoVisualizacion", 2);
                context.startActivity(intent);
            }
        });




        // The cursor is closed only after the row is built, after the database was already closed
        // above.
        c.close();

        return view;
    }


    /**
     * Caches the row's fixed child views. view is the row root, used to reset its background.
     */
    private static class ViewHolder {
        private ImageView imageView, iconMap;
        private TextView textViewPasos;
        private View view;

        private ViewHolder(View view) {
            this.view = view;
            imageView = (ImageView) view.findViewById(R.id.imageView);
            textViewPasos = (TextView) view.findViewById(R.id.pasos);
            iconMap = (ImageView) view.findViewById(R.id.iconMap);
        }

    }


}
