/*
 * Supplies the Video screen with static navigation directions: one action that targets the video
 * screen itself, plus the shared global pay, login and active actions from MainDirections.
 */
package com.valratro.picture.ui.video;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.valratro.picture.MainDirections;
import com.valratro.picture.R;

public class VideoFragmentDirections {
  private VideoFragmentDirections() {
  }

  /**
   * Builds an argument-free direction from the action id alone, so navigating with it carries no
   * arguments.
   */
  @NonNull
  public static NavDirections actionVideoFragmentSelf() {
    return new ActionOnlyNavDirections(R.id.action_videoFragment_self);
  }

  /**
   * The global actions are forwarded unchanged, so their targets are set by MainDirections.
   */
  @NonNull
  public static NavDirections actionGlobalPayFragment() {
    return MainDirections.actionGlobalPayFragment();
  }

  @NonNull
  public static NavDirections actionGlobalLoginFragment() {
    return MainDirections.actionGlobalLoginFragment();
  }

  @NonNull
  public static NavDirections actionGlobalActiveFragment() {
    return MainDirections.actionGlobalActiveFragment();
  }
}
