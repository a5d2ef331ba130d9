/*
 * Editor screen that titles itself with the name of the PrintTemplateModel it requires as the
 * "template" extra.
 */
package rs.dhb.manager.business.print.activity

import android.app.Activity
import com.rs.dhb.tools.okhttp.response.PrintTemplateModel

class MPrintTemplateEditActivity : Activity() {

    override fun onStart() {
        super.onStart()
        title = (intent.getSerializableExtra("template") as PrintTemplateModel).name
    }
}
