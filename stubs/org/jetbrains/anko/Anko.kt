// Stand-in for Anko's startActivity.
package org.jetbrains.anko

import android.content.Context
import android.content.Intent

/**
 * Anko takes Any? values and picks each putExtra by type; this stub takes only Serializable
 * values.
 */
inline fun <reified T> Context.startActivity(vararg params: Pair<String, java.io.Serializable>) =
    startActivity(Intent(this, T::class.java).apply { params.forEach { putExtra(it.first, it.second) } })
