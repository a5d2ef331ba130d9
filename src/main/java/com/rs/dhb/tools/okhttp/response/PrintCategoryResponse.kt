/*
 * Mutable models for print categories and templates; isSelected is screen state that the adapters
 * draw, and templates are Serializable so they can travel as Intent extras.
 */
package com.rs.dhb.tools.okhttp.response

class PrintCategoryResponse(var printGroup: MutableList<PrintCategoryModel>? = null) {
    class PrintCategoryModel(var name: String? = null, var printObject: String? = null, var isSelected: Boolean = false)
}

class PrintTemplateModel(
    var id: String? = null, var name: String? = null, var printObject: String? = null,
    var isDefault: Boolean = false, var isSelected: Boolean = false
) : java.io.Serializable
