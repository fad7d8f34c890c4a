/*
 * Gson model of a stop lookup answer: the stop's codigo, id, nombre and zona, plus the Linea
 * objects listed for it.
 */
package lorvano.santiagobus.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ResponseParada{

	@SerializedName("codigo")
	private String codigo;

	@SerializedName("id")
	private int id;

	@SerializedName("lineas")
	private ArrayList<Linea> lineas;

	@SerializedName("nombre")
	private String nombre;

	@SerializedName("zona")
	private String zona;

	/**
	 * Returns the parsed ArrayList itself, typed as a List, or null when the JSON has no "lineas"
	 * key.
	 */
	public List<Linea> getLineas(){
		return lineas;
	}

	public String getZona(){
		return zona;
	}

	public String getCodigo(){
		return codigo;
	}

	public int getId(){
		return id;
	}

	public String getNombre(){
		return nombre;
	}
}
