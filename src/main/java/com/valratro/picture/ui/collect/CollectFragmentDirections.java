/*
 * Static factory of navigation actions for the collect screen: one local action leading to the
 * video screen is built here, and three global actions are forwarded unchanged to MainDirections.
 */
package com.valratro.picture.ui.collect;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.valratro.picture.MainDirections;
import com.valratro.picture.R;

public class CollectFragmentDirections {
  private CollectFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionCollectFragmentToVideoFragment() {
    // Wraps only the action id, so the video screen is reached with an empty argument set.
    return new ActionOnlyNavDirections(R.id.action_collectFragment_to_videoFragment);
  }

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
