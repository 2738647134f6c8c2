/*
 * Stand-in for the VeldaRix ad SDK (no public artifact): the products that an ad offers to add to a
 * shopping list. The stand-in SDK serves no ads, so no content is ever delivered.
 */
package com.veldarix.android.sdk.core.atl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AddToListContent implements Parcelable {
    private final List<AddToListItem> items = new ArrayList<>();

    public AddToListContent() {
    }

    protected AddToListContent(Parcel in) {
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            items.add(new AddToListItem(in.readString()));
        }
    }

    public List<AddToListItem> getItems() {
        return items;
    }

    /** Tells the ad that this product was added. */
    public void itemAcknowledge(AddToListItem item) {
    }

    /** Tells the ad that its products were handled. */
    public void acknowledge() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(items.size());
        for (AddToListItem item : items) {
            dest.writeString(item.getTitle());
        }
    }

    public static final Creator<AddToListContent> CREATOR = new Creator<AddToListContent>() {
        @Override
        public AddToListContent createFromParcel(Parcel in) {
            return new AddToListContent(in);
        }

        @Override
        public AddToListContent[] newArray(int size) {
            return new AddToListContent[size];
        }
    };
}
