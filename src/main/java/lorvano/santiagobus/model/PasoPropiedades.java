/*
 * Carries a route step's line data (codigo, estilo and linea) plus an optional next line and its
 * style. All five strings make a round trip through a Parcel.
 */
package lorvano.santiagobus.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PasoPropiedades implements Parcelable {
    private String codigo;
    private String estilo;
    private String linea;

    /**
     * Null unless set by the five-argument constructor or read from a Parcel that held a value.
     */
    public String getProximaLineaEstilo() {
        return proximaLineaEstilo;
    }

    private String proximaLineaEstilo;

    public String getProximaLinea() {
        return proximaLinea;
    }

    private String proximaLinea;

    /**
     * Leaves all five fields null. The three-argument constructor below leaves only the two
     * proxima fields null.
     */
    public PasoPropiedades() {
    }

    public PasoPropiedades(String codigo, String estilo, String linea) {
        this.codigo = codigo;
        this.estilo = estilo;
        this.linea = linea;
    }

    /**
     * After linea, the style comes first and then the next line: proximaLineaEstilo before
     * proximaLinea.
     */
    public PasoPropiedades(String codigo, String estilo, String linea, String proximaLineaEstilo, String proximaLinea) {
        this.codigo = codigo;
        this.estilo = estilo;
        this.linea = linea;
        this.proximaLineaEstilo = proximaLineaEstilo;
        this.proximaLinea = proximaLinea;
    }

    /**
     * Must match the order in writeToParcel: codigo, estilo, linea, proximaLineaEstilo,
     * proximaLinea. All five are plain strings, so changing only one side moves values into the
     * wrong fields without any error.
     */
    protected PasoPropiedades(Parcel in) {
        codigo = in.readString();
        estilo = in.readString();
        linea = in.readString();
        proximaLineaEstilo = in.readString();
        proximaLinea = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(codigo);
        dest.writeString(estilo);
        dest.writeString(linea);
        dest.writeString(proximaLineaEstilo);
        dest.writeString(proximaLinea);
    }

    public static final Creator<PasoPropiedades> CREATOR = new Creator<PasoPropiedades>() {
        @Override
        public PasoPropiedades createFromParcel(Parcel in) {
            return new PasoPropiedades(in);
        }

        @Override
        public PasoPropiedades[] newArray(int size) {
            return new PasoPropiedades[size];
        }
    };

    public String getCodigo() {
        return codigo;
    }

    public String getEstilo() {
        return estilo;
    }

    public String getLinea() {
        return linea;
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
