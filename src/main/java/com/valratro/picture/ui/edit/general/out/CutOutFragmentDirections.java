/*
 * Supplies NavDirections for the global pay, login and active actions, and every method only
 * forwards to the matching MainDirections factory.
 */
package com.valratro.picture.ui.edit.general.out;

import androidx.navigation.NavDirections;

import com.valratro.picture.MainDirections;

public class CutOutFragmentDirections {
  /**
   * The constructor is private so the class is used only through its static methods.
   */
  private CutOutFragmentDirections() {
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
