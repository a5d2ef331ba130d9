/*
 * Drives the template list screen end to end by reading which categories and templates show as
 * selected. It checks that default templates can't be edited, that other templates open the editor
 * and that the check mark moves. It also checks that the add button opens a blank template and
 * that switching category reloads the list.
 */
package rs.dhb.manager.business.print.activity

import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import com.rs.dhb.R
import com.rs.dhb.tools.okhttp.response.PrintTemplateModel
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import rs.dhb.manager.Utils.PermissionUtils

@RunWith(RobolectricTestRunner::class)
class MPrintTemplateListActivityTest {

    @Test
    fun start() {
        // Grants edit permission so clicks reach the editor.
        PermissionUtils.editPrintTemplate = true
        val screen = Robolectric.setupActivity(MPrintTemplateListActivity::class.java)
        fun rows(id: Int) = screen.findViewById<RecyclerView>(id).run { (0 until childCount).map(::getChildAt) }
        fun shown(): String { // "*" marks what shows selected
            // Sleeps and drains the main looper three times so callbacks posted by background
            // requests get rendered.
            repeat(3) { Thread.sleep(300); ShadowLooper.runUiThreadTasksIncludingDelayedTasks() }
            return (rows(R.id.recyclerCategory).map { "${(it as TextView).text}" + if (it.isActivated) "*" else "" } +
                rows(R.id.recyclerTemplateList).map {
                    val check = shadowOf(it.findViewById<ImageView>(R.id.ivCheckTemplate).drawable).createdFromResId
                    "${it.findViewById<TextView>(R.id.tvTemplateName).text}" + if (check == android.R.drawable.checkbox_on_background) "*" else ""
                }).toString()
        }
        // Null when no activity was started since the last call, because each call consumes the
        // next started one.
        fun edited() = shadowOf(screen).nextStartedActivity?.getSerializableExtra("template") as PrintTemplateModel?

        assertEquals("[Order*, Delivery, Default, A4*]", shown().also(::println))
        val templates = rows(R.id.recyclerTemplateList)
        templates[0].performClick()
        assertEquals("默认模板不能修改" to null, ShadowToast.getTextOfLatestToast() to edited())
        templates[1].performClick()
        assertEquals("A4", edited()!!.name)
        templates[0].findViewById<ImageView>(R.id.ivCheckTemplate).performClick()
        assertEquals("[Order*, Delivery, Default*, A4]", shown())
        // Add button: expects a new template for the selected category, with no id.
        screen.findViewById<TextView>(R.id.tvRight).performClick()
        assertEquals("order" to null, edited()!!.run { printObject to id })
        rows(R.id.recyclerCategory)[1].performClick()
        assertEquals("[Order, Delivery*, A5]", shown())
    }
}
