/*
 * Describes one step of a route: the from and to PasoDetalle points, indicaciones text, a tipo and
 * PasoPropiedades. It is Parcelable, so a whole step, nested details included, can be written to
 * and rebuilt from a Parcel.
 */
package lorvano.santiagobus.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Paso implements Parcelable {

    private PasoDetalle pasoDesde;
    private PasoDetalle pasoHasta;
    private String indicaciones;
    private String tipo;
    private PasoPropiedades pasoPropiedades;

    public Paso(PasoDetalle pasoDesde, PasoDetalle pasoHasta, String indicaciones, String tipo, PasoPropiedades pasoPropiedades) {
        this.pasoDesde = pasoDesde;
        this.pasoHasta = pasoHasta;
        this.indicaciones = indicaciones;
        this.tipo = tipo;
        this.pasoPropiedades = pasoPropiedades;
    }

    /**
     * Leaves every field null. Such a step still parcels, because null parcelables and strings are
     * written as nulls and read back as null.
     */
    public Paso() {

    }

    /**
     * Reads in exactly the order writeToParcel writes: pasoDesde, pasoHasta, tipo, indicaciones,
     * pasoPropiedades. Here tipo comes before indicaciones, the reverse of the constructor.
     * Swapping only one side would put each string into the other field.
     */
    protected Paso(Parcel in) {
        pasoDesde = in.readParcelable(PasoDetalle.class.getClassLoader());
        pasoHasta = in.readParcelable(PasoDetalle.class.getClassLoader());
        tipo = in.readString();
        indicaciones = in.readString();
        pasoPropiedades = in.readParcelable(PasoPropiedades.class.getClassLoader());
    }

    public static final Creator<Paso> CREATOR = new Creator<Paso>() {
        @Override
        public Paso createFromParcel(Parcel in) {
            return new Paso(in);
        }

        @Override
        public Paso[] newArray(int size) {
            return new Paso[size];
        }
    };

    public PasoDetalle getPasoDesde() {
        return pasoDesde;
    }

    public PasoDetalle getPasoHasta() {
        return pasoHasta;
    }

    public String getTipo() {
        return tipo;
    }

    public String getIndicaciones() {
        return indicaciones;
    }

    public PasoPropiedades getPasoPropiedades() {
        return pasoPropiedades;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(pasoDesde, flags);
        dest.writeParcelable(pasoHasta, flags);
        dest.writeString(tipo);
        dest.writeString(indicaciones);
        dest.writeParcelable(pasoPropiedades, flags);
    }
}
