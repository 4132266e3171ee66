/*
 * Builds the navigation graph's global actions. Each method wraps one action id from R in
 * ActionOnlyNavDirections, which carries no arguments, ready for a NavController to navigate with.
 * The class holds only these static factories.
 */
package com.valratro.picture;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

/**
 * The global actions of the navigation graph "main".
 */
public class MainDirections {
  private MainDirections() {
  }

  @NonNull
  public static NavDirections actionGlobalPayFragment() {
    return new ActionOnlyNavDirections(R.id.action_global_payFragment);
  }

  @NonNull
  public static NavDirections actionGlobalLoginFragment() {
    return new ActionOnlyNavDirections(R.id.action_global_loginFragment);
  }

  @NonNull
  public static NavDirections actionGlobalActiveFragment() {
    return new ActionOnlyNavDirections(R.id.action_global_activeFragment);
  }
}
