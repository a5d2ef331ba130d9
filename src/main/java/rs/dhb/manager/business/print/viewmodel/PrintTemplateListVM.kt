/*
 * Loads print categories and their templates from the server on background threads and exposes the
 * results, and bind must run first to set the server URL. Each callback runs on the main thread
 * and updates the cached lists or LiveData. Loading categories selects the first one, then loads
 * that category's templates.
 */
package rs.dhb.manager.business.print.viewmodel

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.rs.dhb.R
import com.rs.dhb.tools.okhttp.response.*
import java.net.URL

class PrintTemplateListVM : ViewModel() {

    private lateinit var serverUrl: String
    private var categoryResponse: PrintCategoryResponse? = null
    private var templates = mutableListOf<PrintTemplateModel>()
    private val refreshFinished = MutableLiveData<Boolean>()
    private val loadMoreFinished = MutableLiveData<Boolean>()
    private val selectedTemplateId = MutableLiveData<String>()
    private val templateToEdit = MutableLiveData<PrintTemplateModel>()

    fun bind(context: Context) {
        serverUrl = context.getString(R.string.server_url)
    }

    fun getCategoryResponse() = categoryResponse
    fun templates() = templates
    fun refreshFinished() = refreshFinished
    fun loadMoreFinished() = loadMoreFinished
    fun selectedTemplateId() = selectedTemplateId
    fun templateToEdit() = templateToEdit

    private fun <T> request(path: String, type: Class<T>, done: (T?) -> Unit) = Thread {
        // Any failure, including a network, parse or unset-URL error, gives null instead of
        // throwing.
        val answer = runCatching { Gson().fromJson(URL(serverUrl + path).readText(), type) }.getOrNull()
        Handler(Looper.getMainLooper()).post { done(answer) }
    }.start()

    fun loadInitial() = request("categories", PrintCategoryResponse::class.java) {
        categoryResponse = it
        it?.printGroup?.firstOrNull()?.isSelected = true
        loadTemplates(true)
    }

    private fun printObject() = categoryResponse?.printGroup?.firstOrNull { it.isSelected }?.printObject

    /**
     * The path uses the selected category, e.g. "templates/order/1"; with no category selected it
     * becomes "templates/null/1".
     */
    fun loadTemplates(refresh: Boolean) = request("templates/${printObject()}/1", Array<PrintTemplateModel>::class.java) {
        if (it != null) templates = it.toMutableList()
        refreshFinished.value = it != null
    }

    /**
     * Any non-null parsed reply counts as success.
     */
    fun selectTemplate(printObject: String, id: String) = request("select?printObject=$printObject&id=$id", Any::class.java) {
        if (it != null) selectedTemplateId.value = id
    }

    fun addTemplate() {
        // A new template has no id, only the selected category's printObject.
        templateToEdit.value = PrintTemplateModel(printObject = printObject())
    }
}
