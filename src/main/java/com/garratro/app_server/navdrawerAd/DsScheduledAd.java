/*
 * Holds a date, image and website URLs, product name, density, actions and regions. Actions and
 * regions are kept either as string arrays or as single strings, depending on the constructor, and
 * neither form is converted into the other.
 */
package com.garratro.app_server.navdrawerAd;

import java.util.Arrays;

public class DsScheduledAd {
  public String date;
  public String urlToImage;
  public String urlToWebsite;
  public String productName;
  public int density;
  public String actionsAsString;
  public String regionsAsString;
  public String[] actions;
  public String[] regions;


  /**
   * Stores the given arrays by reference, so later changes by the caller show through;
   * actionsAsString and regionsAsString stay null.
   */
  public DsScheduledAd(String date, String urlToImage, String urlToWebsite, String productName, int density, String[] actions, String[] regions) {
    this.date = date;
    this.urlToImage = urlToImage;
    this.urlToWebsite = urlToWebsite;
    this.productName = productName;
    this.density = density;
    this.actions = actions;
    this.regions = regions;
  }


  /**
   * Fills only the string forms; actions and regions stay null.
   */
  public DsScheduledAd(
          String date, String urlToImage, String urlToWebsite, String productName, int density, String actionsAsString, String regionsAsString) {
    this.date = date;
    this.urlToImage = urlToImage;
    this.urlToWebsite = urlToWebsite;
    this.productName = productName;
    this.density = density;
    this.actionsAsString = actionsAsString;
    this.regionsAsString = regionsAsString;
  }


  /**
   * Prints the arrays, not the string forms, so an object built by the string constructor shows
   * actions=null and regions=null.
   */
  @Override
  public String toString() {
    return "DsScheduledAd{" +
            "date='" + date + '\'' +
            ", urlToImage='" + urlToImage + '\'' +
            ", urlToWebsite='" + urlToWebsite + '\'' +
            ", productName='" + productName + '\'' +
            ", density=" + density +
            ", actions=" + Arrays.toString(actions) +
            ", regions=" + Arrays.toString(regions) +
            '}';
  }
}
