/*
 * Builds NavDirections for moves out of the mine screen. Six local actions lead to the about,
 * opinion, privacy, collect, user info and login screens, each an ActionOnlyNavDirections holding
 * one action id. Three global actions for pay, login and active are forwarded to MainDirections.
 */
package com.valratro.picture.ui.mine;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.valratro.picture.MainDirections;
import com.valratro.picture.R;

public class MineFragmentDirections {
  /**
   * The constructor is private and the class holds only static factories.
   */
  private MineFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionMineFragmentToAboutFragment() {
    // No arguments travel with these local actions; the action id alone picks the destination.
    return new ActionOnlyNavDirections(R.id.action_mineFragment_to_aboutFragment);
  }

  @NonNull
  public static NavDirections actionMineFragmentToOpinionFragment() {
    return new ActionOnlyNavDirections(R.id.action_mineFragment_to_opinionFragment);
  }

  @NonNull
  public static NavDirections actionMineFragmentToPrivacyFragment() {
    return new ActionOnlyNavDirections(R.id.action_mineFragment_to_privacyFragment);
  }

  @NonNull
  public static NavDirections actionMineFragmentToCollectFragment() {
    return new ActionOnlyNavDirections(R.id.action_mineFragment_to_collectFragment);
  }

  @NonNull
  public static NavDirections actionMineFragmentToUserInfoFragment() {
    return new ActionOnlyNavDirections(R.id.action_mineFragment_to_userInfoFragment);
  }

  @NonNull
  public static NavDirections actionMineFragmentToLoginFragment() {
    // This local login action uses its own action id, distinct from actionGlobalLoginFragment,
    // which comes from MainDirections instead.
    return new ActionOnlyNavDirections(R.id.action_mineFragment_to_loginFragment);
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
