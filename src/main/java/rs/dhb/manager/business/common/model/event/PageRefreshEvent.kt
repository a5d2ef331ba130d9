/*
 * Event naming one page to reload; the only page defined is the template list.
 */
package rs.dhb.manager.business.common.model.event

class PageRefreshEvent(val page: Page) {
    enum class Page { TEMPLATE_LIST }
}
