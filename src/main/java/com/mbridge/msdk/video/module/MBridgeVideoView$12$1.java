/*
 * Handles a click on a view by passing the string "video_play_click" to
 * MBridgeVideoView.access$55400 for the video view held by the enclosing MBridgeVideoView$12.
 */
package com.mbridge.msdk.video.module;

import android.view.View;

import com.mbridge.msdk.widget.ViewClickListener;

final class MBridgeVideoView$12$1 extends ViewClickListener {
    final /* synthetic */ MBridgeVideoView$12 this$1;

    MBridgeVideoView$12$1(MBridgeVideoView$12 this$1) {
        super();
        this.this$1 = this$1;
    }

    @Override // com.mbridge.msdk.widget.ViewClickListener
    protected final void onViewClick(View v) {
        // The video view is reached through the outer object's this$0 field.
        MBridgeVideoView.access$55400(this.this$1.this$0, "video_play_click");
    }
}
