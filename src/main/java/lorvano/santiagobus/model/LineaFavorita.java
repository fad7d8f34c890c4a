package lorvano.santiagobus.model;

/**
 * Favourite line under a favourite stop: its identifiers plus flags that track the API request for
 * its arrival time.
 */
public class LineaFavorita {
    private int mEstilo;
    private String mCodigo;
    private String mlinea;
    /**
     * Fixed at construction. There is no setter.
     */
    private final int mIdParada;
    private int mId;
    //Cuando se inicializan las cartu que aun no han cargado data
    private boolean isLoading;
    //Si ya le pego a la API
    private boolean isDataTime;
    //Si no pudo recoger informacion del API
    private boolean isFailGetData;
    //Mensaje de errr del API
    private String mErrorMessage;
    //Si ya tiene informacion de que linea tiene el bus en el API
    private String mMessage;
    private boolean forceSync=false;
    private int mOrder;

    /**
     * The loading, data and failure flags start false, and both messages start null until the
     * setters run.
     */
    public LineaFavorita(int mId, int mIdParada, String linea, String codigo, int estilo) {
        this.mId = mId;
        this.mIdParada = mIdParada;
        this.mEstilo=estilo;
        this.mlinea = linea;
        this.mCodigo = codigo;

    }

    public int getmId() {
        return mId;
    }

    public int getmEstilo() {
        return mEstilo;
    }

    public String getMlinea() {
        return mlinea;
    }

    public String getmCodigo() {
        return mCodigo;
    }

    public void setmEstilo(int mEstilo) {
        this.mEstilo = mEstilo;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        this.isLoading = loading;

    }

    public void setDataTime(boolean dataTime) {
        isDataTime = dataTime;
    }

    public boolean isFailGetData() {
        return isFailGetData;
    }

    /**
     * The failure flag and its error message are always set together. Passing false with null
     * clears both.
     */
    public void setFailGetData(boolean failGetData,String error) {
        this.isFailGetData = failGetData;
        this.mErrorMessage=error;
    }

    public String getmMessage() {
        return mMessage;
    }

    public void setmMessage(String mMessage) {
        this.mMessage = mMessage;

    }

    /**
     * Starts false and changes only through this setter.
     */
    public void setForceSync(boolean forceSync) {
        this.forceSync = forceSync;
    }

    public boolean isForceSync() {
        return forceSync;
    }
}
