/*
 * Holds one end point of a route step. It can be just id, tipo and descripcion, or a named place
 * with nombre, codigo, id, tipo and coordinates. It writes all seven strings to a Parcel so it can
 * travel inside Paso.
 */
package lorvano.santiagobus.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PasoDetalle implements Parcelable {
    private String id;
    private String tipo;
    private String descripcion;
    private String nombre;
    private String codigo;
    private String latitud;
    private String longitud;


    /**
     * Leaves nombre, codigo and the coordinates null; the coordinates can be added later with the
     * chained setters.
     */
    public PasoDetalle(String id,String tipo, String descripcion) {
        this.id=id;
        this.tipo = tipo;
        this.descripcion=descripcion;
    }

    /**
     * Arguments come in the order nombre, codigo, id, tipo, lat, lon, which is not the field
     * order. descripcion stays null.
     */
    public PasoDetalle(String nombre, String codigo, String id, String tipo, String lat, String lon) {
        this.nombre = nombre;
        this.codigo = codigo;
        this.id = id;
        this.tipo = tipo;
        this.latitud=lat;
        this.longitud=lon;
    }

    /**
     * Reads the fields back in the fixed order writeToParcel uses. The strings either constructor
     * leaves unset go out as null and come back as null, so both shapes survive a round trip.
     */
    protected PasoDetalle(Parcel in) {
        id = in.readString();
        tipo = in.readString();
        descripcion = in.readString();
        nombre = in.readString();
        codigo = in.readString();
        latitud = in.readString();
        longitud = in.readString();
    }


    public static final Creator<PasoDetalle> CREATOR = new Creator<PasoDetalle>() {
        @Override
        public PasoDetalle createFromParcel(Parcel in) {
            return new PasoDetalle(in);
        }

        @Override
        public PasoDetalle[] newArray(int size) {
            return new PasoDetalle[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getTipo() {
        return tipo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getNombre() {
        return nombre;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getLatitud() {
        return latitud;
    }

    /**
     * Returns this so calls chain, e.g. new PasoDetalle(id, tipo,
     * desc).setLatitud(lat).setLongitud(lon).
     */
    public PasoDetalle setLatitud(String latitud) {
        this.latitud = latitud;
        return this;
    }

    public String getLongitud() {
        return longitud;
    }

    public PasoDetalle setLongitud(String longitud) {
        this.longitud = longitud;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(tipo);
        dest.writeString(descripcion);
        dest.writeString(nombre);
        dest.writeString(codigo);
        dest.writeString(latitud);
        dest.writeString(longitud);
    }
}
