/*
 * Static factory of navigation actions for the login screen, holding no state. Four local actions
 * are built here from action resource ids, and the three global ones are forwarded unchanged to
 * MainDirections.
 */
package com.valratro.picture.pay.ui.login;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.valratro.picture.MainDirections;
import com.valratro.picture.R;

public class LoginFragmentDirections {
  private LoginFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionLoginFragmentToRegisterFragment() {
    // Each local action carries only its action id and an empty argument set; a NavController
    // resolves the destination from the navigation graph when it navigates with it.
    return new ActionOnlyNavDirections(R.id.action_loginFragment_to_registerFragment);
  }

  @NonNull
  public static NavDirections actionLoginFragmentToForgetFragment() {
    return new ActionOnlyNavDirections(R.id.action_loginFragment_to_forgetFragment);
  }

  @NonNull
  public static NavDirections actionLoginFragmentToProtocolFragment() {
    return new ActionOnlyNavDirections(R.id.action_loginFragment_to_protocolFragment);
  }

  @NonNull
  public static NavDirections actionLoginFragmentToUserInfoFragment() {
    return new ActionOnlyNavDirections(R.id.action_loginFragment_to_userInfoFragment);
  }

  @NonNull
  public static NavDirections actionGlobalPayFragment() {
    // Global actions come from MainDirections, so these match the identically named methods in the
    // other screens' direction classes.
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
