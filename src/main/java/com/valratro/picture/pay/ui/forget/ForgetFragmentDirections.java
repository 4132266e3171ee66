/*
 * Static factory of navigation actions for the forget screen: one local action is built here from
 * a resource id, and three global actions are forwarded unchanged to MainDirections.
 */
package com.valratro.picture.pay.ui.forget;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.valratro.picture.MainDirections;
import com.valratro.picture.R;

public class ForgetFragmentDirections {
  private ForgetFragmentDirections() {
  }

  /**
   * Wraps only the action id in ActionOnlyNavDirections, so the protocol screen is reached with no
   * arguments.
   */
  @NonNull
  public static NavDirections actionForgetFragmentToProtocolFragment() {
    return new ActionOnlyNavDirections(R.id.action_forgetFragment_to_protocolFragment);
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
