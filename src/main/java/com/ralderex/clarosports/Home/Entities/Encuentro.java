/*
 * Data holder for one match between two teams: each side has a name, a result kept as text, a
 * winner flag and a crest image URL, and the match also has championship and date strings. The
 * accessors only read and write fields. Both winner flags default to false and nothing keeps them
 * from both being true.
 */
package com.ralderex.clarosports.Home.Entities;

public class Encuentro {

	private String nombreEq1;

	/**
	 * Kept as a String, so no numeric comparison is made here.
	 */
	private String resultadoEq1;

	private boolean ganadorEq1;

	private String urlEscudoEq1;

	private String nombreEq2;

	private String resultadoEq2;

	private boolean ganadorEq2;

	private String urlEscudoEq2;

	private String campeonato;

	/**
	 * Stored as given, with no parsing or format check.
	 */
	private String fecha;

	public String getNombreEq1()
	{
		return nombreEq1;
	}

	public void setNombreEq1(String nombreEq1)
	{
		this.nombreEq1 = nombreEq1;
	}

	public String getResultadoEq1()
	{
		return resultadoEq1;
	}

	public void setResultadoEq1(String resultadoEq1)
	{
		this.resultadoEq1 = resultadoEq1;
	}

	public boolean isGanadorEq1()
	{
		return ganadorEq1;
	}

	public void setGanadorEq1(boolean ganadorEq1)
	{
		this.ganadorEq1 = ganadorEq1;
	}

	public String getUrlEscudoEq1()
	{
		return urlEscudoEq1;
	}

	public void setUrlEscudoEq1(String urlEscudoEq1)
	{
		this.urlEscudoEq1 = urlEscudoEq1;
	}

	public String getNombreEq2()
	{
		return nombreEq2;
	}

	public void setNombreEq2(String nombreEq2)
	{
		this.nombreEq2 = nombreEq2;
	}

	public String getResultadoEq2()
	{
		return resultadoEq2;
	}

	public void setResultadoEq2(String resultadoEq2)
	{
		this.resultadoEq2 = resultadoEq2;
	}

	public boolean isGanadorEq2()
	{
		return ganadorEq2;
	}

	public void setGanadorEq2(boolean ganadorEq2)
	{
		this.ganadorEq2 = ganadorEq2;
	}

	public String getUrlEscudoEq2()
	{
		return urlEscudoEq2;
	}

	public void setUrlEscudoEq2(String urlEscudoEq2)
	{
		this.urlEscudoEq2 = urlEscudoEq2;
	}

	public String getCampeonato()
	{
		return campeonato;
	}

	public void setCampeonato( String campeonato )
	{
		this.campeonato = campeonato;
	}

	public String getFecha()
	{
		return fecha;
	}

	public void setFecha(String fecha)
	{
		this.fecha = fecha;
	}

}
