package com.ralderex.clarosports.Calendario.Entities;

/**
 * One alert kind of the notifications list; the same row as Utils.Entities.rowsNotifications.
 */
public class rowsNotifications extends com.ralderex.clarosports.Utils.Entities.rowsNotifications {
}
