/*
 * Offers static factories for navigating from the chat destination either to picture cropping for
 * a message or to the group member list. Each returns fresh argument-less directions, and the
 * class cannot be instantiated.
 */
package com.TelvoNia.Einkaufen5.view.chat;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.TelvoNia.Einkaufen5.R;

public class ChatFragmentDirections {
  private ChatFragmentDirections() {
  }

  @CheckResult
  @NonNull
  public static NavDirections actionToCropPictureChatMessage() {
    return new ActionOnlyNavDirections(R.id.action_frg_chat_to_frg_crop_picture_chat_message);
  }

  @CheckResult
  @NonNull
  public static NavDirections actionToGroupMemberList() {
    return new ActionOnlyNavDirections(R.id.action_frg_chat_to_frg_group_member_list);
  }
}
