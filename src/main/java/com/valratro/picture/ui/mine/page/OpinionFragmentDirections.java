/*
 * Supplies the Opinion screen with static navigation directions, each forwarding to the shared
 * global pay, login or active action from MainDirections.
 */
package com.valratro.picture.ui.mine.page;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.valratro.picture.MainDirections;

public class OpinionFragmentDirections {
  /**
   * The private constructor means the class only holds static factories.
   */
  private OpinionFragmentDirections() {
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
