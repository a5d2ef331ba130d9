/*
 * Two list adapters: one draws categories and shows selection through the activated state, the
 * other draws templates with a checkbox image and reports taps on that image as child clicks.
 */
package rs.dhb.manager.business.print.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.dhb.R
import com.rs.dhb.tools.okhttp.response.*

class PrintCategoryAdapter : BaseQuickAdapter<PrintCategoryResponse.PrintCategoryModel, BaseViewHolder>(android.R.layout.simple_list_item_activated_1) {

    override fun convert(holder: BaseViewHolder, item: PrintCategoryResponse.PrintCategoryModel) {
        holder.setText(android.R.id.text1, item.name).itemView.isActivated = item.isSelected
    }
}

class PrintTemplateAdapter : BaseQuickAdapter<PrintTemplateModel, BaseViewHolder>(R.layout.item_print_template) {

    init {
        // Taps on the checkbox arrive as child clicks, separate from row clicks, so selecting a
        // template and editing it stay apart.
        addChildClickViewIds(R.id.ivCheckTemplate)
    }

    override fun convert(holder: BaseViewHolder, item: PrintTemplateModel) {
        holder.setText(R.id.tvTemplateName, item.name).setImageResource(R.id.ivCheckTemplate,
            if (item.isSelected) android.R.drawable.checkbox_on_background else android.R.drawable.checkbox_off_background)
    }
}
