/*
 * Stateless, non-instantiable holder of the navigation actions offered on the protocol screen;
 * each method returns the same-named global action from MainDirections without change.
 */
package com.valratro.picture.pay.ui.protocol;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.valratro.picture.MainDirections;

public class ProtocolFragmentDirections {
  private ProtocolFragmentDirections() {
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
