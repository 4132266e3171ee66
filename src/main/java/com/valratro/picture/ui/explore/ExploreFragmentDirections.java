/*
 * Gives the explore screen the global pay, login and active actions, and each method just returns
 * what the same-named MainDirections factory returns.
 */
package com.valratro.picture.ui.explore;

import androidx.navigation.NavDirections;

import com.valratro.picture.MainDirections;

public class ExploreFragmentDirections {
  /**
   * The constructor is private, and nothing here needs an instance.
   */
  private ExploreFragmentDirections() {
  }

  public static NavDirections actionGlobalPayFragment() {
    return MainDirections.actionGlobalPayFragment();
  }

  public static NavDirections actionGlobalLoginFragment() {
    return MainDirections.actionGlobalLoginFragment();
  }

  public static NavDirections actionGlobalActiveFragment() {
    return MainDirections.actionGlobalActiveFragment();
  }
}
