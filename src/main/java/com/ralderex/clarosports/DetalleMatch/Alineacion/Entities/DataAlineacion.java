/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.ralderex.clarosports.DetalleMatch.Alineacion.Entities;

public class DataAlineacion {
}
