package com.TelvoNia.Einkaufen5.deals.overview.model;

import java.util.ArrayList;

/**
 * The picture addresses of a catalog or deal, in their order.
 */
public class DealImageList {

    public ArrayList<String> images;

    public DealImageList(ArrayList<String> images) {
        this.images = images;
    }
}
