/*
 * Texts that the host of an overview page supplies for the row at a position.
 */
package com.TelvoNia.Einkaufen5.contracts.toolbar;

public interface PageTitles {

    String getProgressText(int position);

    String getPreviewText(int position);

    String getProgress(int position);

    String getPreview(int position);
}
