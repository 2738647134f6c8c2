/*
 * A look that the widget can take, as its configuration screen offers it: the name of its preview
 * drawable, its description, the layout index that WidgetProvider reads, and whether it is chosen.
 */
package com.TelvoNia.Einkaufen5.widget.model;

public class WidgetLayoutOption {
    private final String previewImage;
    private final String description;
    private final int layout;
    private boolean selected;

    public WidgetLayoutOption(String previewImage, String description, int layout, boolean selected) {
        this.previewImage = previewImage;
        this.description = description;
        this.layout = layout;
        this.selected = selected;
    }

    public String getPreviewImage() {
        return previewImage;
    }

    public String getDescription() {
        return description;
    }

    public int getLayout() {
        return layout;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
