/*
 * Parcelable value object for one route option, the element type of the list that
 * ApiService.calcularRuta returns. It holds nine strings, three flags and a list of Paso steps. It
 * can be passed between Android components: writeToParcel flattens the fields and CREATOR rebuilds
 * them through the Parcel constructor. Both sides must keep the same field order.
 */
package lorvano.santiagobus.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Trayecto_llevame implements Parcelable {
    private String id;
    private String descripcin;
    private String horaPrimerBus;
    private String distanciaPrimeraParada;
    private String distanciaDestino;
    private String coste;
    private String lineaOrigen;
    private String lineaDestino;
    private String color;

    private boolean cambiosLinea;
    private boolean cambioSentido;
    private boolean lineaPenalizada;
    /**
     * Steps of the route. They are parcelled with writeTypedList and Paso.CREATOR, so Paso must
     * itself be Parcelable.
     */
    private ArrayList<Paso> pasoArrayList;


    /**
     * The parameter order differs from the parcel order, so callers must follow this signature.
     * The step list is kept by reference, not copied.
     */
    public Trayecto_llevame(String id, ArrayList<Paso> pasoArrayList,
                            String descripcion, String horaPrimerBus, String distanciaPrimeraParada, String distanciaDestino,
                            String coste, String lineaOrigen, String lineaDestino,
                            boolean cambiosLinea, boolean cambioSentido, boolean lineaPenalizada,

                            String color) {
        this.id = id;
        this.pasoArrayList = pasoArrayList;
        this.descripcin = descripcion;
        this.horaPrimerBus = horaPrimerBus;
        this.distanciaPrimeraParada = distanciaPrimeraParada;
        this.distanciaDestino = distanciaDestino;
        this.coste = coste;
        this.lineaOrigen = lineaOrigen;
        this.lineaDestino = lineaDestino;
        this.cambiosLinea = cambiosLinea;
        this.cambioSentido = cambioSentido;
        this.lineaPenalizada = lineaPenalizada;

        this.color = color;

    }

    /**
     * Reads in exactly the order writeToParcel writes: nine strings, then three flag bytes, then
     * the typed list. Adding or moving a field on one side without the other misreads every later
     * value.
     */
    protected Trayecto_llevame(Parcel in) {
        id = in.readString();
        descripcin = in.readString();
        horaPrimerBus = in.readString();
        distanciaPrimeraParada = in.readString();
        distanciaDestino = in.readString();
        coste = in.readString();
        lineaOrigen = in.readString();
        lineaDestino = in.readString();
        color = in.readString();
        // Each boolean travels as a byte, and any nonzero value reads back as true.
        cambiosLinea = in.readByte() != 0;
        cambioSentido = in.readByte() != 0;
        lineaPenalizada = in.readByte() != 0;
        // If a null list was written, this yields null rather than an empty list.
        pasoArrayList = in.createTypedArrayList(Paso.CREATOR);
    }

    /**
     * Android uses this to rebuild instances from a Parcel. newArray only allocates an array of
     * nulls of the requested size.
     */
    public static final Creator<Trayecto_llevame> CREATOR = new Creator<Trayecto_llevame>() {
        @Override
        public Trayecto_llevame createFromParcel(Parcel in) {
            return new Trayecto_llevame(in);
        }

        @Override
        public Trayecto_llevame[] newArray(int size) {
            return new Trayecto_llevame[size];
        }
    };

    /**
     * Returns the live list, so changes made by the caller alter this route.
     */
    public ArrayList<Paso> getPasoArrayList() {
        return pasoArrayList;
    }

    public String getId() {
        return id;
    }

    public String getDescripcion() {
        return descripcin;
    }

    public String getHoraPrimerBus() {
        return horaPrimerBus;
    }

    public String getDistanciaPrimeraParada() {
        return distanciaPrimeraParada;
    }

    public String getDistanciaDestino() {
        return distanciaDestino;
    }

    public String getCoste() {
        return coste;
    }

    public String getLineaOrigen() {
        return lineaOrigen;
    }

    public String getLineaDestino() {
        return lineaDestino;
    }

    public boolean isCambiosLinea() {
        return cambiosLinea;
    }

    public boolean isCambioSentido() {
        return cambioSentido;
    }

    public boolean isLineaPenalizada() {
        return lineaPenalizada;
    }

    public String getColor() {
        return color;
    }

    public void setPasoArrayList(ArrayList<Paso> pasoArrayList) {
        this.pasoArrayList = pasoArrayList;
    }


    public void setColor(String color) {
        this.color = color;
    }




    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(descripcin);
        dest.writeString(horaPrimerBus);
        dest.writeString(distanciaPrimeraParada);
        dest.writeString(distanciaDestino);
        dest.writeString(coste);
        dest.writeString(lineaOrigen);
        dest.writeString(lineaDestino);
        dest.writeString(color);
        dest.writeByte((byte) (cambiosLinea ? 1 : 0));
        dest.writeByte((byte) (cambioSentido ? 1 : 0));
        dest.writeByte((byte) (lineaPenalizada ? 1 : 0));
        dest.writeTypedList(pasoArrayList);
    }
}
