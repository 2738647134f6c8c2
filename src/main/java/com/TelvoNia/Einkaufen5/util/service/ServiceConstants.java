/*
 * Declares a final class holding no constants, fields or methods.
 */
package com.TelvoNia.Einkaufen5.util.service;

public final class ServiceConstants {
}
