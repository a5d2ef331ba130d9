/*
 * An open, empty activity base that subclasses can extend.
 */
package rs.dhb.manager.business.outstock.activity

import androidx.activity.ComponentActivity

open class MOutStockFrameActivity : ComponentActivity()
