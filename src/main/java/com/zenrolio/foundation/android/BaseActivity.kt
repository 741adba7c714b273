package com.zenrolio.foundation.android

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity

/** The base of the library's screens: an AppCompat activity that shows the given layout. */
open class BaseActivity(@LayoutRes contentLayoutId: Int) : AppCompatActivity(contentLayoutId)
