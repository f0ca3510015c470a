/*
 * Leanback helpers: a selector that maps item classes to presenters, builders for vertical columns
 * and for focusable clickable text, and a text presenter base that the row presenters extend.
 */
package selector

import android.content.Context
import android.view.*
import android.widget.*
import androidx.leanback.widget.*

open class TypedPresenterSelector : PresenterSelector() {
    private val presenters = LinkedHashMap<Class<*>, Presenter>()

    fun putPresenter(type: Class<*>, presenter: Presenter) {
        presenters[type] = presenter
    }

    fun putPresenterWithViewHolder(type: Class<*>, presenter: Presenter, viewHolder: Class<*>) = putPresenter(type, presenter)

    // Lookup uses the exact runtime class, so a subclass of a registered type gets no presenter.
    override fun getPresenter(item: Any) = presenters[item.javaClass]

    override fun getPresenters() = presenters.values.toTypedArray()
}

fun column(context: Context, vararg views: View) = LinearLayout(context).apply {
    orientation = LinearLayout.VERTICAL
    views.forEach { addView(it) }
}

fun textView(context: Context, text: CharSequence?, onClick: (View) -> Unit = {}) = TextView(context).apply {
    this.text = text
    // Focusable so that D-pad navigation can reach the view and click it.
    isFocusable = true
    setPadding(24, 12, 24, 12)
    setOnClickListener(onClick)
}

open class TextPresenter : Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(textView(parent.context, ""))

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        val view = viewHolder.view as TextView
        view.text = text(view.context, item)
        // The listener is set on each bind so the reused view calls this presenter's onClick,
        // which subclasses override.
        view.setOnClickListener { onClick(it) }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {}

    /**
     * By default the text is the item's toString, which for MineModel rows is the title.
     */
    open fun text(context: Context, item: Any?): String? = item.toString()

    open fun onClick(view: View) {}
}
