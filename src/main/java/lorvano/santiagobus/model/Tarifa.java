package lorvano.santiagobus.model;

/**
 * Fares held as text, set only in the constructor and never changed.
 */
public class Tarifa {

	private String billeteordinario;
	private String billeteescolar;
	private String bonoOrdinario;
	private String bonoEscolar;
	private String onoMensual;
	private String bonoPensionista;

	public Tarifa(String billeteordinario, String billeteescolar, String bonoOrdinario, String bonoEscolar, String onoMensual,String bonoPensionista) {
		this.billeteordinario = billeteordinario;
		this.billeteescolar = billeteescolar;
		this.bonoOrdinario = bonoOrdinario;
		this.bonoEscolar = bonoEscolar;
		this.onoMensual = onoMensual;
		this.bonoPensionista = bonoPensionista;
	}

	public String getBilleteordinario() {
		return this.billeteordinario;
	}

	public String getBilleteescolar() {
		return this.billeteescolar;
	}

	public String getBonoOrdinario() {
		return this.bonoOrdinario;
	}

	public String getBonoEscolar() {
		return this.bonoEscolar;
	}

	/**
	 * Returns onoMensual, the fifth constructor argument.
	 */
	public String getBonoMensual() {
		return this.onoMensual;
	}

	public String getBonoPensionista() {return this.bonoPensionista;}

}
