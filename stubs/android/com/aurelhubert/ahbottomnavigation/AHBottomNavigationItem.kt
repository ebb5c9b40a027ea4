// Stand-in for AHBottomNavigationItem (not served for AndroidX): a tab's title and icon.
package com.aurelhubert.ahbottomnavigation

import androidx.annotation.DrawableRes

class AHBottomNavigationItem(val title: String, @DrawableRes val drawableRes: Int)
