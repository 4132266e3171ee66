/*
 * Stateless, non-instantiable holder of the navigation actions offered on the notice screen; each
 * method hands back the same-named global action from MainDirections.
 */
package com.valratro.picture.pay.ui.notice;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.valratro.picture.MainDirections;

public class NoticeFragmentDirections {
  private NoticeFragmentDirections() {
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
