/*
 * Static factory of navigation actions reachable from the active screen; it holds no state, cannot
 * be instantiated, and each method returns the matching global action from MainDirections.
 */
package com.valratro.picture.pay.ui.active;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.valratro.picture.MainDirections;

public class ActiveFragmentDirections {
  private ActiveFragmentDirections() {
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
