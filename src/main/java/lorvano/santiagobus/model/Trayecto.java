/*
 * Gson model of one direction of a Linea: its sentido, its nombre and a list of ParadasItem stops
 * in JSON order. The list is null when the JSON lacks "paradas".
 */
package lorvano.santiagobus.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Trayecto{

	@SerializedName("paradas")
	private List<ParadasItem> paradas;

	@SerializedName("sentido")
	private String sentido;

	@SerializedName("nombre")
	private String nombre;

	public List<ParadasItem> getParadas(){
		return paradas;
	}

	public String getSentido(){
		return sentido;
	}

	public String getNombre(){
		return nombre;
	}
}
