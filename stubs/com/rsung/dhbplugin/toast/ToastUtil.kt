// Stand-in for dhbplugin's ToastUtil: a plain toast.
package com.rsung.dhbplugin.toast

import android.app.ActivityThread
import android.widget.Toast

object ToastUtil {

    fun showToast(text: String) = Toast.makeText(ActivityThread.currentApplication(), text, Toast.LENGTH_SHORT).show()
}
