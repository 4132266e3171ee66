/*
 * Holds the icon drawable id and title for one home grid cell, bound through BR.menuItem.
 */
package com.valratro.picture.ui.home

data class MenuItem(val icon:Int,val title:String)
