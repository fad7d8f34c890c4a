/*
 * Fills RecyclerView rows for a list of bus lines. Each row shows a rounded badge with the line's
 * label in its style colour and a text with the next arrival time and minutes. onCreateViewHolder
 * inflates the row, and the holder binds its views through ButterKnife and hides the map icon.
 * onBindViewHolder parses the next-passage timestamp with one shared formatter, shows it as hours
 * and minutes, and moves a midnight hour to noon when the current hour is 11 or 12. If parsing
 * fails, the raw string is shown instead.
 */
package lorvano.santiagobus.adapter;

import lorvano.santiagobus.R;
import lorvano.santiagobus.model.Linea;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amulyakhare.textdrawable.TextDrawable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressWarnings("all")

/*
 * Adaptador para la aplicación de recycler.
 * A partir de una lista de líneas devolvemos items para ponerlo en un recycler view.
 */
public class Adapta_HoraParadav2 extends RecyclerView.Adapter<Adapta_HoraParadav2.ViewHolder> {

    /**
     * dt parses the full "yyyy-MM-dd HH:mm" timestamp and dt1 formats only the time. Both are
     * created once and shared by every bind.
     */
    private final SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    private final SimpleDateFormat dt1 = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private ArrayList<Linea> listaLinea;
    private Context mContext;

    public Adapta_HoraParadav2(Context ctx, ArrayList<Linea> listaLinea) {
        this.listaLinea = listaLinea;
        mContext = ctx;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent gives the row its layout parameters, and false leaves attaching the
        // row to the RecyclerView.
        @SuppressLint("InflateParams") View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_linea,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TextDrawable mDrawableBuilder = TextDrawable.builder()
                .beginConfig()
                .withBorder(4) /* thickness in px */
                .endConfig()
                .buildRoundRect(String.valueOf(listaLinea.get(position).getSinoptico()), Color.parseColor(listaLinea.get(position).getEstilo()), 10);

        holder.iconCode.setImageDrawable(mDrawableBuilder);
        Date fecha = null;
        try {
            // If parsing fails, the stack trace is logged, fecha stays null and the text is shown
            // as it came.
            fecha = dt.parse(listaLinea.get(position).getProximoPaso());
            Calendar cal = Calendar.getInstance();
            String time=dt1.format(fecha);
            // The HH:mm text contains "00:" only when the hour is 00. The inner if is the whole
            // body of this outer if.
            if(time.contains("00:"))
                if((cal.get(Calendar.HOUR_OF_DAY)==12)||(cal.get(Calendar.HOUR_OF_DAY)==11)) {//Si es mediodía
                    // Setting the 12-hour HOUR field to 12 on an AM time gives hour-of-day 12. For
                    // example, at 11:50 a parsed 00:15 becomes 12:15 on the same day.
                    cal.setTime(fecha);
                    cal.set(Calendar.HOUR, 12);
                    fecha=cal.getTime();
                }

        } catch (ParseException e) {
            Log.d(Adapta_HoraParadav2.class.getSimpleName(),Log.getStackTraceString(e));
        }
        // Builds the label, a space, the time (or the raw string if parsing failed), then " (",
        // the minutes and "m)". For example, the label followed by " 12:15 (7m)".
        holder.textView.setText(mContext.getString(R.string.llegadasdelbusalas)
                .concat(" ".concat((fecha == null ? listaLinea.get(position).getProximoPaso() : dt1.format(fecha)).concat(" (")
                        .concat(String.valueOf(listaLinea.get(position)
                                .getMinutosProximoPaso()).concat("m)"))))
        );
    }

    @Override
    public int getItemCount() {
        return listaLinea.size();
    }

    /**
     * Not static, and ButterKnife fills its three annotated fields in the constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imageView)
        ImageView iconCode;
        @BindView(R.id.iconMap)
        ImageView iconMap;
        @BindView(R.id.textView)
        TextView textView;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            // The map icon is hidden once, when the holder is created, and never shown again by
            // this adapter.
            iconMap.setVisibility(View.GONE);
        }
    }
}
