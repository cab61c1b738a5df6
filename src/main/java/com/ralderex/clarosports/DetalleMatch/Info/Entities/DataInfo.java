/*
 * Holds the data block of a match information response: a general details object, a list of past
 * matches, a list of preview comments and recent results for each team. The information fragment
 * reads each part on its own. It hides the section for past matches, preview comments or recent
 * results when that part is null.
 */
package com.ralderex.clarosports.DetalleMatch.Info.Entities;

import java.util.List;

public class DataInfo {
    private DatosInfo datos;
    private List<MatchesInfo> oldMatches;
    private List<PreviaInfo> previa;
    private UltimosEncuentrosMatch UltimosEncuentros;


    public DatosInfo getDatos() {
        return datos;
    }

    public void setDatos(DatosInfo datos) {
        this.datos = datos;
    }

    public List<MatchesInfo> getOldMatches() {
        return oldMatches;
    }

    public void setOldMatches(List<MatchesInfo> oldMatches) {
        this.oldMatches = oldMatches;
    }

    public List<PreviaInfo> getPrevia() {
        return previa;
    }

    public void setPrevia(List<PreviaInfo> previa) {
        this.previa = previa;
    }

    public UltimosEncuentrosMatch getUltimosEncuentros() {
        return UltimosEncuentros;
    }

    public void setUltimosEncuentros(UltimosEncuentrosMatch ultimosEncuentros) {
        UltimosEncuentros = ultimosEncuentros;
    }
}
