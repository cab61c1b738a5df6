package com.ralderex.clarosports.ConfiguracionInicial.Alertas.Entities;

import com.ralderex.clarosports.Utils.Entities.rowsNotifications;

/**
 * An alert kind of the catalogue (goals, cards, ...); the same row as Utils.Entities.rowsNotifications.
 */
public class rowsAlertsNotifyData extends rowsNotifications {
}
