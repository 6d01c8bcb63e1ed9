/*
 * Wraps one RecyclerView row view, either inflated from a layout or passed in, and finds its child
 * views by id through a cache that lasts as long as the holder. setText and getView share that
 * cache.
 */
package unnamed

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder(convertView : View) : RecyclerView.ViewHolder(convertView) {

    companion object{
        /**
         * Inflates with attachToRoot false, so the parent only supplies layout params and
         * RecyclerView attaches the row itself.
         */
        fun create(
            context : Context,
            parent : ViewGroup,
            layoutId : Int,
        ) = ItemViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false))

        fun createFromView(itemView : View) = ItemViewHolder(itemView)
    }

    private val viewCache = SparseArray<View>()

    fun getItemView() = itemView

    /**
     * Returns the holder so calls can be chained, and fails if the view is not a TextView.
     */
    fun setText(viewId : Int, text: CharSequence) = apply {
        (getView(viewId) as TextView).text = text
    }

    fun getView(viewId : Int) : View {
        var view = viewCache.get(viewId)
        if (view == null) {
            view = itemView.findViewById<View>(viewId)
            // Lookup misses are cached too
            viewCache.put(viewId, view)
        }
        // An id missing from the row throws here, while getViewOrNull returns null instead.
        return view ?: throw TypeCastException("null cannot be cast to non-null type T")
    }

    fun getViewOrNull(viewId: Int): View? {
        var view = viewCache.get(viewId)
        if (view == null) {
            view = itemView.findViewById<View>(viewId)
            viewCache.put(viewId, view)
        }
        return view
    }
}
