/*
 * Shows print templates in two lists, a category list that picks which templates load and a
 * template list with pull-to-refresh and load-more paging. User actions go to PrintTemplateListVM,
 * and its LiveData results come back through observers that refill both adapters and settle the
 * refresh layout. The category and template rows share their selection flags with the view model's
 * own lists, so the flags are changed in place and the adapters are then notified. A
 * PageRefreshEvent for the template list page starts an automatic refresh.
 */
package rs.dhb.manager.business.print.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rs.dhb.R
import com.rsung.dhbplugin.toast.ToastUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import rs.dhb.manager.Utils.PermissionUtils
import rs.dhb.manager.business.common.model.event.PageRefreshEvent
import rs.dhb.manager.business.outstock.activity.MOutStockFrameActivity
import rs.dhb.manager.business.print.adapter.PrintCategoryAdapter
import rs.dhb.manager.business.print.adapter.PrintTemplateAdapter
import rs.dhb.manager.business.print.viewmodel.PrintTemplateListVM

class MPrintTemplateListActivity : MOutStockFrameActivity() {

    private val refreshLayout: SmartRefreshLayout by lazy {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    }
    private val tvRight: View by lazy {
        findViewById(com.rs.hbqyt.cn.R.id.tvRight)
    }
    private val recyclerCategory: RecyclerView by lazy {
        findViewById<RecyclerView>(R.id.recyclerCategory)
    }
    private val recyclerTemplateList: RecyclerView by lazy {
        findViewById<RecyclerView>(R.id.recyclerTemplateList)
    }

    private val categoryAdapter: PrintCategoryAdapter = PrintCategoryAdapter()
    private val templateListAdapter: PrintTemplateAdapter = PrintTemplateAdapter()

    private val viewmodel: PrintTemplateListVM by lazy {
        // bind runs only on the first read of viewmodel. In onCreate that read is in
        // observeViewModel, because initView touches viewmodel only inside listener lambdas.
        ViewModelProvider(this).get(PrintTemplateListVM::class.java).also { it.bind(this) }
    }


    private fun initView(){
        recyclerCategory.layoutManager = LinearLayoutManager(this)
        recyclerCategory.adapter = categoryAdapter
        categoryAdapter.setOnItemClickListener{ adapter, view, position ->
            val currentSelected = categoryAdapter.data[position].isSelected
            // Tapping the category that is already selected does nothing, so the same templates
            // are not loaded twice.
            if (currentSelected) {
                return@setOnItemClickListener
            }

            // Only the clicked category stays selected
            var index = 0
            // The flags are set on the view model's printGroup list, the same list that is handed
            // to categoryAdapter on refresh. For position 2 of four groups they become false,
            // false, true, false.
            viewmodel.getCategoryResponse()!!.printGroup!!.forEach {
                it.isSelected = index++ == position
            }
            adapter.notifyDataSetChanged()
            // This is the same call that pull-to-refresh makes, so the new category's templates
            // load from the start.
            viewmodel.loadTemplates(true)
        }
        recyclerTemplateList.layoutManager = LinearLayoutManager(this)
        recyclerTemplateList.adapter = templateListAdapter
        templateListAdapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id) {
                R.id.ivCheckTemplate -> {

                    val template = viewmodel.templates()[position]

                    // A tap on the template that is already selected sends no request.
                    if (template.isSelected) {
                        return@setOnItemChildClickListener
                    }

                    val printObject = template.printObject
                    val id = template.id

                    // Both values are required by selectTemplate, so a template missing either one
                    // is ignored.
                    if (printObject.isNullOrEmpty() || id.isNullOrEmpty()) {
                        return@setOnItemChildClickListener
                    }

                    // The check mark moves only when selectedTemplateId emits, not here.
                    viewmodel.selectTemplate(printObject, id)
                }
            }
        }
        templateListAdapter.setOnItemClickListener { adapter, view, position ->
            if (!PermissionUtils.canEditPrintTemplate()) {
                return@setOnItemClickListener
            }

            val template = viewmodel.templates()[position]

            if (template.isDefault) {
                ToastUtil.showToast("默认模板不能修改")
                return@setOnItemClickListener
            }

            startActivity<MPrintTemplateEditActivity>("template" to template)
        }
        refreshLayout.setOnRefreshListener {
            viewmodel.loadTemplates(true)
        }
        refreshLayout.setOnLoadMoreListener {
            viewmodel.loadTemplates(false)
        }
        // The add button is hidden for users who cannot edit templates.
        tvRight.visibility = if (PermissionUtils.canEditPrintTemplate()) View.VISIBLE else View.GONE

        tvRight.setOnClickListener {
            viewmodel.addTemplate()
        }
    }

    private fun observeViewModel(){
        viewmodel.refreshFinished().observe(this) {
            // "No more data" is shown only when the refresh result is true and no templates came
            // back.
            refreshLayout.setNoMoreData(it && viewmodel.templates().size == 0)
            categoryAdapter.setNewData(viewmodel.getCategoryResponse()?.printGroup)
            templateListAdapter.setNewData(viewmodel.templates())
        }

        viewmodel.loadMoreFinished().observe(this) {result ->
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
            // A false result means there are no further pages, so load-more is switched off.
            refreshLayout.setNoMoreData(!result)
            templateListAdapter.setNewData(viewmodel.templates())
        }

        viewmodel.selectedTemplateId().observe(this) { selectedId ->
            if (selectedId.isNullOrEmpty()) {
                return@observe
            }
            viewmodel.templates().forEach {
                // At most one template stays selected. If none matches the id, all are cleared.
                it.isSelected = it.id == selectedId
            }
            templateListAdapter.notifyDataSetChanged()
        }

        viewmodel.templateToEdit().observe(this) {
            // Null values are ignored. Any template published here opens in the editor, just as a
            // tapped row does.
            if (it != null) {
                startActivity<MPrintTemplateEditActivity>("template" to it)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPageRefresh(event: PageRefreshEvent) {
        when(event.page) {
            PageRefreshEvent.Page.TEMPLATE_LIST -> {
                // autoRefresh runs the refresh listener, which reloads through
                // loadTemplates(true).
                refreshLayout.autoRefresh()
            }
            else -> {

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_print_template_list)
        initView()
        observeViewModel()
        // The listeners and observers are in place before the first load is requested.
        viewmodel.loadInitial()
    }

}
