package rs.dhb.manager.Utils

object PermissionUtils {
    // Set by sign-in
    var editPrintTemplate = false

    fun canEditPrintTemplate() = editPrintTemplate
}
