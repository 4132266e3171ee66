/*
 * Static factory of navigation actions for the pay screen: one local action to the notice screen
 * is built here, and the three global actions are forwarded to MainDirections.
 */
package com.valratro.picture.pay.ui.pay;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.valratro.picture.MainDirections;
import com.valratro.picture.R;

public class PayFragmentDirections {
  private PayFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionPayFragmentToNoticeFragment() {
    // ActionOnlyNavDirections carries just this action id, so the notice screen is opened without
    // arguments.
    return new ActionOnlyNavDirections(R.id.action_payFragment_to_noticeFragment);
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
