package com.TelvoNia.Einkaufen5.model.datastructures

/**
 * Pop-up of an ad campaign, as read by Jackson; no field of it is read.
 */
class PopUp
