/*
 * A BaseViewModel subclass that keeps a Context passed in at construction.
 */
package com.valratro.picture.ui.home

import android.content.Context
import com.valratro.picture.base.BaseViewModel

class HomeViewModel(private val context: Context) : BaseViewModel()
