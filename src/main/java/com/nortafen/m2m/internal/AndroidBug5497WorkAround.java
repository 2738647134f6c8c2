package com.nortafen.m2m.internal;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Workaround to the keyboard window resize problem.
 */
public class AndroidBug5497WorkAround {

  private View contentView;
  private int previousVisibleHeight;
  private FrameLayout.LayoutParams contentLayoutParams;

  /**
   * This expects the activity's content frame to already have a child whose layout params are
   * FrameLayout.LayoutParams; otherwise it throws. The listener keeps this instance reachable.
   */
  private AndroidBug5497WorkAround(Activity activity) {
    FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
    contentView = content.getChildAt(0);

    contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        adjustForKeyboard();
      }
    });
    contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
  }

  private void adjustForKeyboard() {

    // figure out how much of the screen is visible to the user
    int visibleFrame = getVisibleFrameHeight();

    // Skipping unchanged heights stops the requestLayout below from looping back through
    // onGlobalLayout.
    if (visibleFrame != previousVisibleHeight) {
      // get the total screen height
      int screenHeight = contentView.getRootView().getHeight();

      // this is how much can't be seen by the user (ie the keyboard)
      int keyboardHeight = screenHeight - visibleFrame;

      // Example of the quarter-screen threshold: a 2000 screen with 1400 visible leaves 600
      // hidden, which is above 500, so the keyboard counts as open.
      if (keyboardHeight > (screenHeight/4)) {
        // if more than a quarter of the screen height, assume the keyboard is open
        contentLayoutParams.height = screenHeight - keyboardHeight;
      } else {
        // if less than a quarter of the screen height, assume the keyboard is closed
        contentLayoutParams.height = visibleFrame;
      }

      // The layout request is posted rather than called, so it is not made while a layout pass is
      // running.
      Handler uiHandler = new Handler(Looper.getMainLooper());
      uiHandler.post(new Runnable() {
        @Override
        public void run() {
          contentView.requestLayout();
        }
      });
      previousVisibleHeight = visibleFrame;
    }
  }

  public static void assistActivity(Activity activity) {
    new AndroidBug5497WorkAround(activity);
  }

  private int getVisibleFrameHeight() {
    Rect r = new Rect();
    contentView.getWindowVisibleDisplayFrame(r);
    return r.bottom - r.top;
  }

}
