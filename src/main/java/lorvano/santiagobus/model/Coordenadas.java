package lorvano.santiagobus.model;

import com.google.gson.annotations.SerializedName;

/**
 * Position of a stop, filled by Gson.
 */
public class Coordenadas {

	@SerializedName("latitud")
	private double latitud;

	@SerializedName("longitud")
	private double longitud;

	public double getLatitud(){
		return latitud;
	}

	public double getLongitud(){
		return longitud;
	}
}
