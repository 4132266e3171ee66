/*
 * Builds NavDirections for moves out of the home screen. Four local actions lead to the mine,
 * basis edit, general edit and cut-out screens. Three global actions for pay, login and active are
 * forwarded from MainDirections.
 */
package com.valratro.picture.ui.home;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.valratro.picture.MainDirections;
import com.valratro.picture.R;

public class HomeFragmentDirections {
  private HomeFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionHomeFragmentToMineFragment() {
    // ActionOnlyNavDirections carries only the action id with empty arguments, so each call
    // returns a new object describing the same move.
    return new ActionOnlyNavDirections(R.id.action_homeFragment_to_mineFragment);
  }

  @NonNull
  public static NavDirections actionHomeFragmentToBasisEditFragment() {
    return new ActionOnlyNavDirections(R.id.action_homeFragment_to_basisEditFragment);
  }

  @NonNull
  public static NavDirections actionHomeFragmentToGeneralEditFragment() {
    return new ActionOnlyNavDirections(R.id.action_homeFragment_to_generalEditFragment);
  }

  @NonNull
  public static NavDirections actionHomeFragmentToCutOutFragment() {
    return new ActionOnlyNavDirections(R.id.action_homeFragment_to_cutOutFragment);
  }

  /**
   * Global actions are not built here; the call forwards to MainDirections so this screen shares
   * that single factory.
   */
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
