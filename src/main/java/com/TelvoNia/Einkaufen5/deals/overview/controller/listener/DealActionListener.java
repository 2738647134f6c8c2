/*
 * Receives the taps on a deal card: add its product to a list, show more about it, upload the
 * receipt.
 */
package com.TelvoNia.Einkaufen5.deals.overview.controller.listener;

public interface DealActionListener {
    void onAddClicked();

    void onMoreClicked();

    void onReceiptClicked();
}
