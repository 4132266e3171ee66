/*
 * Static factory of navigation actions for the register screen, holding no state. Four local
 * actions are built here from action resource ids, and the three global ones are forwarded to
 * MainDirections.
 */
package com.valratro.picture.pay.ui.register;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.valratro.picture.MainDirections;
import com.valratro.picture.R;

public class RegisterFragmentDirections {
  private RegisterFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionRegisterFragmentToForgetFragment() {
    // Each local action wraps only its action id in ActionOnlyNavDirections, so none of these
    // targets receives arguments; the destination comes from the navigation graph.
    return new ActionOnlyNavDirections(R.id.action_registerFragment_to_forgetFragment);
  }

  @NonNull
  public static NavDirections actionRegisterFragmentToLoginFragment() {
    return new ActionOnlyNavDirections(R.id.action_registerFragment_to_loginFragment);
  }

  @NonNull
  public static NavDirections actionRegisterFragmentToProtocolFragment() {
    return new ActionOnlyNavDirections(R.id.action_registerFragment_to_protocolFragment);
  }

  @NonNull
  public static NavDirections actionRegisterFragmentToUserInfoFragment() {
    return new ActionOnlyNavDirections(R.id.action_registerFragment_to_userInfoFragment);
  }

  @NonNull
  public static NavDirections actionGlobalPayFragment() {
    // Forwarded to MainDirections, so these return the same actions as the identically named
    // methods in the other screens' direction classes.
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
