package com.ralderex.clarosports.DetalleMatch.Entities;

/**
 * Whether the match has this section's data (matchtest_V5_{id}.json); the detail shows a tab for it.
 */
public class rowsDataFactoryAlineacion {
    private Boolean success;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }
}
