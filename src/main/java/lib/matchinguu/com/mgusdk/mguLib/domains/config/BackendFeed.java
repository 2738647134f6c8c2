/*
 * Groups four nested settings objects, each reached through its own getter and setter with no
 * logic in between. Every field starts null and stays null unless something assigns it. A caller
 * that chains into a nested object, such as calling a method on the result of getPostCellId(),
 * must check for null first.
 */
package lib.matchinguu.com.mgusdk.mguLib.domains.config;

import com.google.gson.a.a_2;

public class BackendFeed {

    @a_2
    private PostCellId postCellId;
    @a_2
    private PostGeoHashRadius postGeoHashRadius;
    @a_2
    private PostIndoorEvents postIndoorEvents;
    @a_2
    private PostLocationEvents postLocationEvents;

    /**
     * 
     * @return
     *     The postCellId
     */
    public PostCellId getPostCellId() {
        return postCellId;
    }

    /**
     * 
     * @return
     *     The postGeoHashRadius
     */
    public PostGeoHashRadius getPostGeoHashRadius() {
        return postGeoHashRadius;
    }

    /**
     * 
     * @return
     *     The postIndoorEvents
     */
    public PostIndoorEvents getPostIndoorEvents() {
        return postIndoorEvents;
    }

    /**
     * 
     * @return
     *     The postLocationEvents
     */
    public PostLocationEvents getPostLocationEvents() {
        return postLocationEvents;
    }

    /**
     * 
     * @param postCellId
     *     The postCellId
     */
    public void setPostCellId(PostCellId postCellId) {
        // The setters store the given reference as is. A nested object passed in stays shared with
        // the caller, so later changes to it show through this holder.
        this.postCellId = postCellId;
    }

    /**
     * 
     * @param postGeoHashRadius
     *     The postGeoHashRadius
     */
    public void setPostGeoHashRadius(PostGeoHashRadius postGeoHashRadius) {
        this.postGeoHashRadius = postGeoHashRadius;
    }

    /**
     * 
     * @param postIndoorEvents
     *     The postIndoorEvents
     */
    public void setPostIndoorEvents(PostIndoorEvents postIndoorEvents) {
        this.postIndoorEvents = postIndoorEvents;
    }

    /**
     * 
     * @param postLocationEvents
     *     The postLocationEvents
     */
    public void setPostLocationEvents(PostLocationEvents postLocationEvents) {
        this.postLocationEvents = postLocationEvents;
    }

}
