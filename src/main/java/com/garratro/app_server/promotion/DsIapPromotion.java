/*
 * Adds a date, image URL, density, regions and a picture byte array to DsShoppingListsSlidingMenu;
 * regions arrive either as one string or as an array, depending on the constructor.
 */
package com.garratro.app_server.promotion;

import com.garratro.app_server.onlyUsedInApp.DsShoppingListsSlidingMenu;

import java.util.Arrays;

public class DsIapPromotion extends DsShoppingListsSlidingMenu {

  public String date;
  public String urlToImage;
  public int density;
  public String regionsAsString;
  public String[] regions;
  /**
   * No constructor sets this, so it stays null until assigned directly.
   */
  public byte[] adPicture;


  public DsIapPromotion(String date, String urlToImage, int density, String regionsAsString) {
    this.date = date;
    this.urlToImage = urlToImage;
    this.density = density;
    this.regionsAsString = regionsAsString;
  }


  public DsIapPromotion(String date, String urlToImage, int density, String[] regions) {
    this.date = date;
    this.urlToImage = urlToImage;
    this.density = density;
    this.regions = regions;
  }


  /**
   * Prints every byte of adPicture as a number, or null, then appends the superclass toString.
   */
  @Override
  public String toString() {
    return "DsIapPromotion{" +
            "date='" + date + '\'' +
            ", urlToImage='" + urlToImage + '\'' +
            ", density=" + density +
            ", regionsAsString='" + regionsAsString + '\'' +
            ", regions=" + Arrays.toString(regions) +
            ", adPicture=" + Arrays.toString(adPicture) +
            "} " + super.toString();
  }
}
